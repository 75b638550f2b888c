package com.baidu.privacy.module.setting.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.privacy.R;

/**
 * Keeps the feedback screen's content in step with its field: the counter shows used/max and
 * submit is on only while there is content, as when the screen opens.
 */
class ContentTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    ContentTextWatcher(FeedbackActivity activity) {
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
        activity.content = s.toString();
        activity.counterView.setText(s.length() + "/" + activity.getResources().getInteger(R.integer.feedback_content_max));
        activity.setSubmitEnabled(!activity.content.isEmpty());
    }
}
