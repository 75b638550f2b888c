/*
 * Reports the outcome of digit-code entry back into the owning LockActivity; both outcomes bump
 * its shared attempts counter, a confirm reports the count, and a cancel triggers captureIntruder.
 */
package com.baidu.privacy.component.activity;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.digitcode.View.DigitCodeResultCallback;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

/**
 * 密码输入回调
 *
 */	
class DigitCodeCallback implements DigitCodeResultCallback {
	final LockActivity lockActivity;

	DigitCodeCallback(LockActivity aty) {
		lockActivity = aty;
	}

	@Override
	public void onConfirm() {
		// Counts as an attempt too, so attempts totals confirms and cancels.
		lockActivity.verifying = true;
		lockActivity.attempts += 1;
		DataReporter.getInstance().report(1040, new Object[]{1040005,
				lockActivity.attempts});
		// NEEDSHOWSETSQ becomes TRUE only with no security question and useCount exactly 5;
		// otherwise a useCount of 0 resets it to FALSE, and any other count leaves it as is.
		if (!AppMain.getComponents().authenticator.hasSecurityQuestion()
				&& AppSettings.useCount == 5) {
			AppSettings.getInstance().saveSetting(lockActivity,
					"NEEDSHOWSETSQ", "TRUE");
		} else if (AppSettings.useCount == 0) {
			AppSettings.getInstance().saveSetting(lockActivity,
					"NEEDSHOWSETSQ", "FALSE");
		}

	}

	@Override
	public void onCancel() {
		lockActivity.verifying = false;
		lockActivity.attempts += 1;
		lockActivity.captureIntruder();
	}
}
