/*
 * Restarts the AnimatorSet it holds each time an animation it listens to ends, as long as repeat
 * is true. The course attaches it to the same set it restarts, which gives an endless loop.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * This class is the listener of loop animator
 */
class LoopAnimatorListener implements Animator.AnimatorListener {
    final CalculatorCourseActivity activity;
    final boolean repeat;
    final AnimatorSet animatorSet;

    LoopAnimatorListener(CalculatorCourseActivity activity, boolean repeat, AnimatorSet animatorSet) {
        this.activity = activity;
        this.repeat = repeat;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (repeat) {
            // The delay is cleared so that only the first run is offset; later cycles follow each
            // other immediately.
            animatorSet.setStartDelay(0);
            animatorSet.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
