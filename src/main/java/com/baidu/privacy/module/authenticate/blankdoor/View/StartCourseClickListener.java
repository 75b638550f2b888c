/*
 * On click, moves the course activity to state 2 and runs doTask, which starts the calculator
 * typing demonstration.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

import android.view.View;

class StartCourseClickListener implements View.OnClickListener {

    final CalculatorCourseActivity activity;

    StartCourseClickListener(CalculatorCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Start the calculator demonstration
        activity.state = 2;
        activity.doTask();
    }
}
