/*
 * Dims the image while the view is disabled and restores full opacity when it is enabled again.
 * The alphaEnabled flag is never cleared here, so every setEnabled call applies it.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {
    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context) {
        this(context, null);
    }

    private boolean alphaEnabled = true;
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (alphaEnabled) {
            if (enabled) {
                setAlpha(0xFF);
            } else {
                // The int overload takes 0 to 255; 0x66 is 102, roughly 40% opacity.
                setAlpha(0x66);
            }
        }
    }
}
