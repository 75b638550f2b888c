/*
 * Swaps a contact row between its read-only and editable views as the name field's focus changes.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;

import com.baidu.privacy.util.Logger;

class NameFocusChangeListener implements View.OnFocusChangeListener {
    final PrivacyCallAddContactFragment owner;
    final ContactViewHolder holder;

    NameFocusChangeListener(PrivacyCallAddContactFragment owner, ContactViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.verbose(owner.tag, "onFocusChange");
        if (!hasFocus) {
            // Both views must be present or neither is touched, so the row never ends up with both
            // hidden.
            if (holder.normalView != null && holder.editView != null) {
                // INVISIBLE rather than GONE keeps the hidden view's space, so the row keeps its
                // size while switching.
                holder.editView.setVisibility(View.INVISIBLE);
                holder.normalView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.normalView != null && holder.editView != null) {
                holder.editView.setVisibility(View.VISIBLE);
                holder.normalView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
