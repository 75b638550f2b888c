/*
 * Restyles the dividers of the retrieve screen's two input rows when focus changes. The code row
 * gets the focused divider only while the code field has focus, and the email row always gets the
 * normal one.
 */
package com.baidu.privacy.module.miguanassistant;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.privacy.R;

class EditFocusChangeListener implements View.OnFocusChangeListener {

    final RetrieveDataActivity activity;

    EditFocusChangeListener(RetrieveDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // highlights the content divider while the code edit has focus
        LinearLayout code = (LinearLayout) activity
                .findViewById(R.id.linearLayout_content);
        // Reads focus from codeEditText, not from the hasFocus argument, so the result is the same
        // whichever view this listener is attached to.
        code.setDividerDrawable(activity.codeEditText.hasFocus() ? ContextCompat
                .getDrawable(activity, R.drawable.text_divider_focused2) : ContextCompat
                .getDrawable(activity, R.drawable.text_divider_normal2));
        code.invalidate();
        LinearLayout email = (LinearLayout) activity
                .findViewById(R.id.linearLayout_email);
        email.setDividerDrawable(ContextCompat.getDrawable(activity,
                R.drawable.text_divider_normal2));
        email.invalidate();

    }

}
