package com.baidu.privacy.common.customview;

import android.view.View;

/**
 * Refits the text whenever the view is laid out again, since its width may have changed.
 */
class AutofitLayoutChangeListener implements View.OnLayoutChangeListener {
    final AutofitHelper helper;

    AutofitLayoutChangeListener(AutofitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        helper.refitText();
    }
}
