/*
 * Swaps the divider drawable of the answer row's layout between its focused and normal versions as
 * the answer field gains or loses focus. It then invalidates the layout so it redraws.
 */
package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.privacy.R;

class QuestionFocusDividerListener implements View.OnFocusChangeListener {
    private final InputSecurityQuestion question;

    QuestionFocusDividerListener(InputSecurityQuestion question) {
        this.question = question;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The layout is looked up again on each focus change rather than cached.
        LinearLayout layout = (LinearLayout) question
                .findViewById(R.id.linearLayout3);
        layout.setDividerDrawable(hasFocus ? ContextCompat.getDrawable(question,
                R.drawable.text_divider_focused2) : ContextCompat.getDrawable(question,
                R.drawable.text_divider_normal2));
        layout.invalidate();

    }
}
