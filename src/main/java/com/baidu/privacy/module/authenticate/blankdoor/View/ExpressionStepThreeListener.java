/*
 * Third link of the typing chain. When the 5-key animation ends, it shows "375" and, after 150 ms,
 * starts a 400 ms breathe on the 1 key. It hands itself to ExpressionStepFourListener, which
 * reaches the activity through previous.previous.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.animation.Animator;

class ExpressionStepThreeListener implements Animator.AnimatorListener {

    final ExpressionStepTwoListener previous;

    ExpressionStepThreeListener(ExpressionStepTwoListener previous) {
        this.previous = previous;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        //Set number 5 to expression text
        previous.previous.activity.expressionText.setText("375");
        previous.previous.activity.playBreatheAnimation(previous.previous.activity.oneAnimation2, 150,
                false, 400, new ExpressionStepFourListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
