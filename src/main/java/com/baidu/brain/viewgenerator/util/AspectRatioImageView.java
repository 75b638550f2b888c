/*
 * Image view that keeps the width it is offered and derives the height from the drawable's aspect
 * ratio. When there is no drawable, or it reports no intrinsic size, the normal measurement is
 * used instead.
 */
package com.baidu.brain.viewgenerator.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 固定宽度，高度自适应的View,用于显示图片
 */
public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0
                && getDrawable().getIntrinsicHeight() > 0) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates the result: a 600 px width with a 400x300 drawable gives
            // 600*300/400 = 450 px of height.
            final int height = width * getDrawable().getIntrinsicHeight() / getDrawable()
                    .getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
