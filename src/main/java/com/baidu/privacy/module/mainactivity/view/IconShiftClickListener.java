/*
 * Handles the icon-shift tap: it reports event 1030 with values 1030022 and 1, then navigates to
 * IconShiftActivity, passing this listener's class as the second argument.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.view.View;

import com.baidu.privacy.module.setting.view.IconShiftActivity;
import com.baidu.security.datareport.DataReporter;

class IconShiftClickListener implements View.OnClickListener {

    IconShiftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataReporter.getInstance().report(1030,
                new Object[] {1030022, 1});
        activity.navigateTo(IconShiftActivity.class, getClass());
    }

    final MainActivity activity;
}
