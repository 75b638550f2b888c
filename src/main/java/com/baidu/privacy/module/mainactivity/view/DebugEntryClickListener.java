/*
 * Handles the debug entry tap by logging under the activity's tag, opening the intrusion screen,
 * and only then reporting event 1030 with values 1030019 and 1.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

class DebugEntryClickListener implements View.OnClickListener {

    DebugEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.verbose(activity.tag + " Debug Setting----", "入侵记录入口");
        activity.openIntrusionActivity();
        DataReporter.getInstance().report(1030,
                new Object[] {1030019, 1});
    }

    final MainActivity activity;
}
