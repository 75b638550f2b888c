package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Commit is enabled only while an answer is typed.
 */
class AnswerTextWatcher implements TextWatcher {
    final InputSecurityQuestion activity;

    AnswerTextWatcher(InputSecurityQuestion activity) {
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
        activity.commitButton.setEnabled(s.length() > 0);
    }
}
