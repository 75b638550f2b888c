/*
 * Creates the styled text children of DialFragment's ViewSwitcher, so both views it alternates
 * between look alike.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.privacy.R;

class ListTextFactory implements ViewSwitcher.ViewFactory {
    final DialFragment owner;

    ListTextFactory(DialFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public View makeView() {
        TextView textView = new TextView(owner.getActivity());
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The size is in density-independent units. Single-line mode with end ellipsizing keeps
        // long names to one truncated line in white over a transparent background.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        textView.setBackgroundColor(owner.getResources().getColor(R.color.transparent));
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT,
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        // The label wraps its text and sits at the left, centred vertically, instead of stretching
        // across the switcher.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        
        textView.setLayoutParams(params);
        return textView;
    }
}
