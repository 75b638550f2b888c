/*
 * ViewSwitcher factory that builds each child as a single-line TextView. The text is 20 dip and
 * ends in an ellipsis when too long. The background uses the transparent color resource, and the
 * view is sized to wrap its content.
 */
package com.baidu.privacy.module.intrusion.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.privacy.R;

class TextViewFactory implements ViewSwitcher.ViewFactory {
    final IntrusionFragmentActivity activity;

    TextViewFactory(IntrusionFragmentActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(activity);
        textView.setTextColor(-1);
        // Single line with END ellipsis shortens long text with a trailing ellipsis instead of
        // wrapping it.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        textView.setBackgroundColor(activity.getResources().getColor(
                R.color.transparent));
        // With wrap-content sizing, the gravity set below places the text inside the switcher's
        // frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = 19;
        textView.setLayoutParams(params);
        return textView;
    }
}
