/*
 * Ends or abandons pattern setup in SetPatternCodeActivity: onPatternShown reports event 1030013
 * under 1030 and calls onCodeSetFinished, while onPatternHidden calls ActivityNavigator.exitApp
 * when lockType is 0 and then finishes the activity.
 */
package com.baidu.privacy.module.authenticate.view;

import com.baidu.privacy.module.authenticate.patterncode.View.OnPatternEventListener;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.security.datareport.DataReporter;

class SetPatternCodeListener implements OnPatternEventListener {
    final SetPatternCodeActivity activity;

    SetPatternCodeListener(SetPatternCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternShown() {
        // report to Data
        DataReporter.getInstance().report(
                1030,
                new Object[] { 1030013, 1 });
        activity.onCodeSetFinished();
    }

    @Override
    public void onPatternHidden() {
        // Only lockType 0 goes through exitApp; any other lock type only finishes this activity.
        if (activity.lockType == 0) {
            ActivityNavigator.getInstance().exitApp(activity, true);
        }
        activity.finish();
    }

}
