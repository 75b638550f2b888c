/*
 * Pattern counterpart of DigitCodeCallback: both outcomes increment LockActivity.attempts, a
 * success reports the count, and a failure calls captureIntruder.
 */
package com.baidu.privacy.component.activity;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.patterncode.View.PatternResultListener;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

/**
 * 手势密码回调
 *
 */
class PatternCodeCallback implements PatternResultListener {
	final LockActivity lockActivity;

	PatternCodeCallback(LockActivity aty) {
		lockActivity = aty;
	}

	@Override
	public void onSuccess() {
		lockActivity.verifying = true;
		lockActivity.attempts += 1;
		DataReporter.getInstance().report(1040, new Object[]{1040005,
				lockActivity.attempts});
		// Only sets NEEDSHOWSETSQ to TRUE; unlike the digit callback, there is no reset to FALSE
		// when useCount is 0.
		if (!AppMain.getComponents().authenticator.hasSecurityQuestion()
				&& AppSettings.useCount == 5) {
			AppSettings.getInstance().saveSetting(lockActivity,
					"NEEDSHOWSETSQ", "TRUE");
		}
	}

	@Override
	public void onFailure() {
		lockActivity.verifying = false;
		lockActivity.attempts += 1;
		lockActivity.captureIntruder();
	}
}
