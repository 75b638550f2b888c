/*
 * Last link of the typing chain. When the 1-key animation ends, it shows "3751", moves the course
 * to state 3 and runs doTask to show the foreground page. It reaches the activity through three
 * previous links: Three, then Two, then One.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.animation.Animator;

class ExpressionStepFourListener implements Animator.AnimatorListener {

    final ExpressionStepThreeListener previous;

    ExpressionStepFourListener(ExpressionStepThreeListener previous) {
        this.previous = previous;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //Set number 1 to expression text
        previous.previous.previous.activity.expressionText.setText("3751");
        previous.previous.previous.activity.state = 3;
        previous.previous.previous.activity.doTask();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
