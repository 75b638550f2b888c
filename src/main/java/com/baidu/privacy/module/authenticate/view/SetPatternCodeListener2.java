/*
 * Ends pattern setup for SetPatternCodeActivity2: handleCodeInput calls onPatternShown after the
 * pattern is saved, which reports the event and moves on through jumpToNextStep, and onBackPressed
 * calls onPatternHidden.
 */
package com.baidu.privacy.module.authenticate.view;

import com.baidu.privacy.module.authenticate.patterncode.View.OnPatternEventListener;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.security.datareport.DataReporter;

class SetPatternCodeListener2 implements OnPatternEventListener {
    final SetPatternCodeActivity2 activity;

    SetPatternCodeListener2(SetPatternCodeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternShown() {
        // report to Data
        DataReporter.getInstance().report(
                1030,
                new Object[] { 1030013, 1 });
        activity.jumpToNextStep();
    }

    @Override
    public void onPatternHidden() {
        // lockType 0 means readIntentExtras matched neither SettingActivity nor
        // InputSecurityQuestion; only then is exitApp called before finishing.
        if (activity.lockType == 0) {
            ActivityNavigator.getInstance().exitApp(activity, true);
        }
        activity.finish();
    }

}
