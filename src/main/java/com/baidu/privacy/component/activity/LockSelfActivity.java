/*
 * Shows a lockout countdown: onStart reads the remaining lockout time from AppSettings into
 * remainingSeconds and starts a Chronometer whose LockSelfTickListener counts it down, while
 * onStop halts the ticking.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.widget.Chronometer;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;

import java.text.SimpleDateFormat;

public class LockSelfActivity extends BaseActivity {
	long remainingSeconds;
	SimpleDateFormat timeFormat=new SimpleDateFormat("mm:ss");
	private Chronometer timer = null;
	TextView hintView=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_self);
		initViews();
	}
	
    private void initViews() {
        timer = (Chronometer) this.findViewById(R.id.chronometer);
        hintView=(TextView)this.findViewById(R.id.textView20);
        timer.setOnChronometerTickListener(new LockSelfTickListener(this));
    }

	private void startTimer() {
		timer.setFormat(this.getString(R.string.LockSelfShowFormat));
		// The stored value is in milliseconds and truncated to whole seconds, e.g. 90500 ms
		// becomes 90; a negative value is clamped to 0, so the first tick ends the lockout.
		remainingSeconds = AppSettings.getInstance().getLockoutRemaining(this) / 1000;
		if(remainingSeconds<=0){
			remainingSeconds=0;
		}
		timer.start();
	}

	private void stopCountdown() {
		timer.stop();
	}

	@Override
	public void onBackPressed() {
		AppSettings.getInstance().incrementUseCount(this);
		Logger.debug(tag, "appexit");
		exitApp(this, true);
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-reading on every start resynchronises the count, since no ticks are counted while the
		// activity is stopped.
		startTimer();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopCountdown();
	}



}
