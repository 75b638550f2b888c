/*
 * Handles the protect tap by reporting event 1040 with values 1040008 and 1, then opening the
 * media screen through the presenter and view.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class ProtectClickListener implements View.OnClickListener {

    ProtectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DataReporter.getInstance().report(1040,
                new Object[] {1040008, 1});
        activity.presenter.openMedia();
    }

    final MainActivity activity;
}
