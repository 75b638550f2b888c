/*
 * View factory for the action-bar title switcher. Each TextView it builds has white text (-1) on a
 * transparent background, sized 20dp (unit 1 is dip). It keeps to one line and ends in an ellipsis
 * when the title is too long. The view wraps its content (-2) and is aligned left and centred
 * vertically (gravity 19 is LEFT | CENTER_VERTICAL), so every title swap keeps the same look.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.privacy.R;

class TitleSwitcherFactory implements ViewSwitcher.ViewFactory {
    final CallLogsFragment fragment;

    TitleSwitcherFactory(CallLogsFragment callLogsFragment) {
        fragment = callLogsFragment;
    }

    @Override
    public View makeView() {
        TextView textview = new TextView(fragment.getActivity());
        textview.setTextColor(-1);
        textview.setSingleLine();
        textview.setEllipsize(TextUtils.TruncateAt.END);
        textview.setTextSize(1, 20F);
        textview.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-2, -2);
        layoutparams.gravity = 19;
        textview.setLayoutParams(layoutparams);
        return textview;
    }
}
