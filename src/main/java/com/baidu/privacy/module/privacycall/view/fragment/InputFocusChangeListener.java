/*
 * Tracks focus on PrivacyCallAddContactFragment's name field. It restyles the divider and commits
 * the typed name when focus leaves.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;

class InputFocusChangeListener implements View.OnFocusChangeListener {
    final PrivacyCallAddContactFragment owner;

    InputFocusChangeListener(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // 失去焦点时保存编辑后的名称
            if (owner.contactCallLog.getContactItem() != null) {
                owner.contactCallLog.getContactItem().setDisplayName(owner.nameEdit.getText().toString());
            }
            owner.setDividerNormal();
        } else {
            owner.setDividerFocused();
        }
    }
}
