/*
 * Clears the pattern drawing when the shake animation that follows a wrong pattern ends, and
 * returns the fragment to idle.
 */
package com.baidu.privacy.module.authenticate.patterncode.View;

import android.view.animation.Animation;

class PatternAnimationListener implements Animation.AnimationListener {
    private final PatternCodeFragment frag;

    PatternAnimationListener(PatternCodeFragment fragment) {
        this.frag = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Skips the reset when PatternEventHandler.onUnlock has already reset the view and set
        // isIdle.
        if (!frag.isIdle) {
            frag.patternView.reset();
            frag.patternView.invalidate();
            frag.isIdle = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
