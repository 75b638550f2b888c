/*
 * First link of the typing chain. When the 3-key animation ends, it shows "3" and, after 150 ms,
 * starts a 400 ms breathe on the 7 key. That breathe reports to an ExpressionStepTwoListener,
 * which holds this object to reach the activity.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.animation.Animator;

class ExpressionStepOneListener implements Animator.AnimatorListener {

    final CalculatorCourseActivity activity;

    ExpressionStepOneListener(CalculatorCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //Set number 3 to expression text
        activity.expressionText.setText("3");
        activity.playBreatheAnimation(activity.sevenAnimation2, 150, false, 400,
                new ExpressionStepTwoListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
