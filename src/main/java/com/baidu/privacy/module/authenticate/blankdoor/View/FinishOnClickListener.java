/*
 * Click listener that finishes the CalculatorAnimationActivity it holds.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final CalculatorAnimationActivity activity;

    FinishOnClickListener(CalculatorAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
