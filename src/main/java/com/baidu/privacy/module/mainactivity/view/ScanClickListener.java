/*
 * Handles the scan tap by reporting event 1040 with values 1040007 and 1, then opening the
 * app-lock screen through the presenter and view.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class ScanClickListener implements View.OnClickListener {

    ScanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DataReporter.getInstance().report(1040,
                new Object[] {1040007, 1});
        activity.presenter.openAppLock();
    }

    final MainActivity activity;
}
