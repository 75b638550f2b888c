/*
 * Handles a tap on the clean entry by reporting event 1040 with values 1040009 and 1, then opening
 * the files screen through the presenter, which forwards to the view.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class CleanClickListener implements View.OnClickListener {

    CleanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DataReporter.getInstance().report(1040,
                new Object[] {1040009, 1});
        activity.presenter.openFiles();
    }

    final MainActivity activity;
}
