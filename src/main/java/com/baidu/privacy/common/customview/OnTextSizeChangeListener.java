/*
 * Receives the new and previous pixel sizes after an AutofitHelper refit.
 */
package com.baidu.privacy.common.customview;

public interface OnTextSizeChangeListener {
    public void onTextSizeChanged(float textSize, float oldTextSize);
}
