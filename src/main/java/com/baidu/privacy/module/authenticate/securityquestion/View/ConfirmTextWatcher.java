package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.baidu.privacy.R;

/**
 * Watches the answer: commit is enabled only while both the question and the answer are typed.
 */
class ConfirmTextWatcher implements TextWatcher {
    final SetSecurityQuestionsActivity activity;

    ConfirmTextWatcher(SetSecurityQuestionsActivity activity) {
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
        EditText question = (EditText) activity.findViewById(R.id.textView4);
        EditText answer = (EditText) activity.findViewById(R.id.editText);
        activity.commitButton.setEnabled(question.length() > 0 && answer.length() > 0);
    }
}
