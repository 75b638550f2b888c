package com.baidu.privacy.module.privacycall.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.privacy.module.privacycall.manager.CallDataState;

/**
 * Writes a number row's text into its call data item, then has the fragment recheck the confirm
 * button (message 3).
 */
class NumberTextWatcher implements TextWatcher {
    final PrivacyCallAddContactFragment owner;
    final CallDataState contact;

    NumberTextWatcher(PrivacyCallAddContactFragment owner, CallDataState contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        contact.callDataItem.setNumber(s.toString());
        owner.handler.sendEmptyMessage(3);
    }
}
