package com.baidu.privacy.module.privacycall.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the contact's display name in step with the name field.
 */
class NameTextWatcher implements TextWatcher {
    final PrivacyCallAddContactFragment owner;

    NameTextWatcher(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.contactCallLog != null && owner.contactCallLog.getContactItem() != null) {
            owner.contactCallLog.getContactItem().setDisplayName(s.toString());
        }
    }
}
