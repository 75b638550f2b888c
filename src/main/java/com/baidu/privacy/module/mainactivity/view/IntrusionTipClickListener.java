/*
 * Handles the intrusion tip tap by showing the INTRUSIONTIP dialog first and then reporting event
 * 1030 with values 1030020 and 1.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.security.datareport.DataReporter;

class IntrusionTipClickListener implements View.OnClickListener {

    IntrusionTipClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog("INTRUSIONTIP");
        DataReporter.getInstance().report(1030,
                new Object[] {1030020, 1});
    }

    final MainActivity activity;
}
