/*
 * Counts the LockSelfActivity lockout down by one second per Chronometer tick; at zero or below it
 * clears the error lock and closes the activity, otherwise it refreshes the hint with the
 * remaining time.
 */
package com.baidu.privacy.component.activity;

import android.widget.Chronometer;

import com.baidu.privacy.R;
import com.baidu.privacy.util.AppSettings;

import java.util.Date;

/**
 * 监控倒计时
 *
 */
class LockSelfTickListener implements Chronometer.OnChronometerTickListener {
	final LockSelfActivity activity;

	LockSelfTickListener(LockSelfActivity atv) {
		activity = atv;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		activity.remainingSeconds = activity.remainingSeconds - 1;
		if (activity.remainingSeconds <= 0) {
			AppSettings.getInstance().resetErrorLock(activity);
			activity.finish();
		} else {
			// For example, 75 seconds becomes new Date(75000), rendered through the mm:ss
			// timeFormat between the two hint strings.
			activity.hintView.setText(activity.getString(R.string.LockSelfHintPre)
					+ activity.timeFormat.format(new Date(activity.remainingSeconds * 1000))
					+ activity.getString(R.string.LockSelfHintLast));
		}
	}
}
