package com.baidu.privacy.module.miguanassistant;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed code in preText for the confirm button, which is enabled only while a code is
 * there; a new code hides the wrong-code tip.
 */
class CodeTextWatcher implements TextWatcher {
    final RetrieveDataActivity activity;

    CodeTextWatcher(RetrieveDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.preText = s.toString();
        activity.confirmButton.setEnabled(!activity.preText.isEmpty());
        activity.hideWrongTips();
    }
}
