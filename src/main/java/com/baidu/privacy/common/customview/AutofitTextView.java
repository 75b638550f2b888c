package com.baidu.privacy.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text shrinks until it fits its width in its maxLines (or single line), through
 * AutofitHelper; attributes minTextSize, precision and sizeToFit.
 */
public class AutofitTextView extends TextView {

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AutofitHelper.create(this, attrs, defStyle);
    }
}
