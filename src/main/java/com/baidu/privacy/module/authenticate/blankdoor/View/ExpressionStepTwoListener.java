/*
 * Second link of the typing chain. When the 7-key animation ends, it shows "37" and, after 150 ms,
 * starts a 400 ms breathe on the 5 key. It passes itself to ExpressionStepThreeListener, which
 * reaches the activity through previous.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.animation.Animator;

class ExpressionStepTwoListener implements Animator.AnimatorListener {

    final ExpressionStepOneListener previous;

    ExpressionStepTwoListener(ExpressionStepOneListener previous) {
        this.previous = previous;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //Set number 7 to expression text
        previous.activity.expressionText.setText("37");
        previous.activity.playBreatheAnimation(previous.activity.fiveAnimation2, 150, false,
                400, new ExpressionStepThreeListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
