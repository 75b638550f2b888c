/*
 * Sets the focused or normal divider on the content and email rows of the feedback activity
 * whenever either input gains or loses focus. It reads the live focus of both inputs rather than
 * the event arguments, so one listener serves both fields and the two rows never disagree.
 */
package com.baidu.privacy.module.setting.view;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.privacy.R;

class FeedbackFocusListener implements View.OnFocusChangeListener {
    final FeedbackActivity activity;

    FeedbackFocusListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // 设置焦点改变时的分割线样式
        LinearLayout contentLayout = (LinearLayout) activity.findViewById(R.id.linearLayout_content);
        // When focus moves from content to email, the first event marks content as normal and the
        // next marks email as focused. Each row is invalidated so the new divider is drawn.
        contentLayout.setDividerDrawable(activity.contentInput.hasFocus() ? ContextCompat.getDrawable(activity, R.drawable.text_divider_focused2) : ContextCompat.getDrawable(activity, R.drawable.text_divider_normal2));
        contentLayout.invalidate();

        // 设置焦点改变时的分割线样式
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.linearLayout_email);
        layout.setDividerDrawable(activity.emailInput.hasFocus() ? ContextCompat.getDrawable(activity, R.drawable.text_divider_focused2) : ContextCompat.getDrawable(activity, R.drawable.text_divider_normal2));
        layout.invalidate();
    }
}
