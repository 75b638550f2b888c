package com.baidu.privacy.module.setting.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the feedback screen's email in step with its field.
 */
class EmailTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    EmailTextWatcher(FeedbackActivity activity) {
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
        activity.email = s.toString();
    }
}
