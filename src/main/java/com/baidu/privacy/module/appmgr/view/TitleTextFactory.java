/*
 * Builds the TextView children of the toolbar title switcher, which alternates between the
 * app_mgr_title strings. Each view has white single-line text on a transparent background, cut
 * with an ellipsis at the end when too long.
 */
package com.baidu.privacy.module.appmgr.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.privacy.R;

class TitleTextFactory implements ViewSwitcher.ViewFactory {

    final AppLockMgrActivity activity;

    TitleTextFactory(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(activity);
        textView.setTextColor(0xFFFFFFFF);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // COMPLEX_UNIT_DIP makes 20 a density-independent size that does not follow the user's
        // font scale, unlike sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The view wraps its content and sits at the left edge, centred vertically in the
        // switcher's frame.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
