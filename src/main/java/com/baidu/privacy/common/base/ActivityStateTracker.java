/*
 * Mirrors each activity lifecycle callback into the shared ActivityStack singleton as a state
 * string (CREATE, START, RESUME, PAUSE, STOP, SAVEINSTANCESTATE, DESTROY), then logs the
 * transition and the stack's activity count. Other code reads these strings back, for example to
 * show a dialog only while an activity is in RESUME. When an activity stops without finishing, it
 * also reloads the use count from the service, but only once the password has been verified.
 */
package com.baidu.privacy.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;

/**
 * 
 * @ClassName: ActivityStateTracker
 * @Description: 状态的管理的接口
 */
public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {

	/**
	 * Log tag taken from the class name, so it is ActivityStateTracker.
	 */
	private static final String TAG = ActivityStateTracker.class.getSimpleName();

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		// Each callback overwrites the single stored state for the activity, so only the latest
		// lifecycle step is kept.
		ActivityStack.getInstance().setActivityState(activity, "CREATE");
		Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "State ---- " 
        		+ "CREATE");
        Logger.verbose(TAG, "Activity Count is " + ActivityStack.getInstance().getActivityCount());
	}

	@Override
	public void onActivityStarted(Activity activity) {
		ActivityStack.getInstance().setActivityState(activity, "START");
		Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "State ---- " 
        		+ "START");
        Logger.verbose(TAG, "Activity Count is " + ActivityStack.getInstance().getActivityCount());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		ActivityStack.getInstance().setActivityState(activity, "RESUME");
		Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "State ---- " 
        		+ "RESUME");
        Logger.verbose(TAG, "Activity Count is " + ActivityStack.getInstance().getActivityCount());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		ActivityStack.getInstance().setActivityState(activity, "PAUSE");
		Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "State ---- " 
        		+ "PAUSE");
        Logger.verbose(TAG, "Activity Count is " + ActivityStack.getInstance().getActivityCount());
	}

	@Override
	public void onActivityStopped(Activity activity) {
		ActivityStack.getInstance().setActivityState(activity, "STOP");
		Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "State ---- " 
        		+ "STOP");
        Logger.verbose(TAG, "Activity Count is " + ActivityStack.getInstance().getActivityCount());
        // A finishing activity is only logged; the use-count reload runs only when the activity
        // stops while still alive, such as when it is covered or sent to the background.
        if (activity.isFinishing()) {
			Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "is finishing");
		} else {
			// The reload is skipped until the password has been verified.
			if (AppSettings.getInstance().getPasswordVerified()) {
				AppSettings.getInstance().loadUseCountFromService();
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		// Saving state is recorded as a state of its own and replaces the previous one, so a
		// caller checking for RESUME sees the activity as not resumed.
		ActivityStack.getInstance().setActivityState(activity, "SAVEINSTANCESTATE");
		Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "State ---- " 
        		+ "SAVEINSTANCESTATE");
        Logger.verbose(TAG, "Activity Count is " + ActivityStack.getInstance().getActivityCount());	
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		ActivityStack.getInstance().setActivityState(activity, "DESTROY");
		Logger.verbose(TAG, "Activity ---- " + activity.getClass() + " " + "State ---- " 
        		+ "DESTROY");
        Logger.verbose(TAG, "Activity Count is " + ActivityStack.getInstance().getActivityCount());
	}
}
