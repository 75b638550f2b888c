package com.baidu.privacy.common.customview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refits the text each time it changes.
 */
class AutofitTextWatcher implements TextWatcher {
    final AutofitHelper helper;

    AutofitTextWatcher(AutofitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        helper.refitText();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
