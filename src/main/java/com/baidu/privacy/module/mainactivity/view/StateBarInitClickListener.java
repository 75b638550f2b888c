/*
 * Handles the state-bar setup tap: it reports event 1030 with values 1030021 and 1, and logs the
 * action.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

class StateBarInitClickListener implements View.OnClickListener {

    StateBarInitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataReporter.getInstance().report(1030,
                new Object[] {1030021, 1});
        Logger.debug(activity.tag,"zqy mainactivity init state bar");
        // Stores TRUE under newFunctionKey before the capture activity opens, so the setting is
        // written even if that screen fails to start.
        AppSettings.getInstance().saveSetting(activity, MainActivity.newFunctionKey,
                "TRUE");
        activity.openCaptureActivity();
    }

    final MainActivity activity;
}
