package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the presenter's expression in step with the text shown, so the key checks see what was
 * typed.
 */
class ExpressionTextWatcher implements TextWatcher {
    final CalculatorActivity activity;

    ExpressionTextWatcher(CalculatorActivity activity) {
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
        activity.presenter.clearView();
    }
}
