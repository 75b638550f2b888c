package com.baidu.privacy.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can be turned to an angle, at once or animated.
 */
public class RotateImageView extends ImageView {

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns the image to degrees clockwise.
     */
    public void rotate(int degrees, boolean animated) {
        if (animated) {
            animate().rotation(degrees);
        } else {
            setRotation(degrees);
        }
    }
}
