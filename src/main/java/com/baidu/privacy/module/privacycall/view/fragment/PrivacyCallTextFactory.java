/*
 * Builds the text children of PrivacyCallAddContactFragment's ViewSwitcher, giving each one the
 * same styling so swaps between them look uniform.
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

class PrivacyCallTextFactory implements ViewSwitcher.ViewFactory {
    final PrivacyCallAddContactFragment owner;

    PrivacyCallTextFactory(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public View makeView() {
        TextView textView = new TextView(owner.getActivity());
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The text is white at a density-scaled size of 20 on a transparent background, limited to
        // a single line with an ellipsis at the end.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        textView.setBackgroundColor(owner.getResources().getColor(R.color.transparent));
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT sizes the view to its text, and the gravity pins it to the left edge,
        // centred vertically in the switcher frame.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        
        textView.setLayoutParams(params);
        return textView;
    }
}
