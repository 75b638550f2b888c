/*
 * Ends the hint animation that SetPatternCodeCallback2.onSwipe starts: the pattern view is cleared
 * only while patternReset is false, then refreshStep runs in every case.
 */
package com.baidu.privacy.module.authenticate.view;

import android.view.animation.Animation;

class PatternAnimationListener2 implements Animation.AnimationListener {
    final SetPatternCodeActivity2 activity;

    PatternAnimationListener2(SetPatternCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // onUnlock sets patternReset to true before cancelling the animation, so a view it already
        // cleared is not reset again here.
        if (!activity.patternReset) {
            activity.patternCodeView.reset();
            activity.patternCodeView.invalidate();
            activity.patternReset = true;
        }
        activity.refreshStep();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
