/*
 * When the hint animation ends, resets and redraws the pattern view only if activity.enabled is
 * false, sets enabled back to true, and calls activity.refreshUi in every case.
 */
package com.baidu.privacy.module.authenticate.view;

import android.view.animation.Animation;

class PatternAnimationListener implements Animation.AnimationListener {
    final SetPatternCodeActivity activity;

    PatternAnimationListener(SetPatternCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!activity.enabled) {
            activity.patternCodeView.reset();
            activity.patternCodeView.invalidate();
            activity.enabled = true;
        }
        activity.refreshUi();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
