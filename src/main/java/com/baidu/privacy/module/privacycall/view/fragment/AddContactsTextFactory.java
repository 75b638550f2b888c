/*
 * Makes the text children that ContactsFragment's ViewSwitcher swaps between. Every view gets the
 * same styling and placement.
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

class AddContactsTextFactory implements ViewSwitcher.ViewFactory {
    final ContactsFragment owner;

    AddContactsTextFactory(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(owner.getActivity());
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // COMPLEX_UNIT_DIP scales the 20 size by screen density. The text is white on a
        // transparent background, and setSingleLine with TruncateAt.END cuts long text with an
        // ellipsis.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        textView.setBackgroundColor(owner.getResources().getColor(R.color.transparent));
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // With WRAP_CONTENT the label keeps its own size, and this gravity pins it to the left
        // edge, centred vertically in the switcher frame.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        
        textView.setLayoutParams(params);
        return textView;
    }
}
