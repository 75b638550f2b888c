/*
 * Wraps the app-wide authenticator and AppSettings to store and check a security-question answer,
 * track failed attempts and choose a mode number for the screen. Saving and checking go through
 * AppMain.getComponents().authenticator. The failure record, remaining attempts and lock state
 * live in AppSettings, always accessed with the context held here. initFromIntent must run before
 * getMode or reportEntry, since both read what it takes from the launching intent.
 */
package com.baidu.privacy.module.authenticate.securityquestion.model;

import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

public class SecurityQuestionManager {
	private Context context = null;

	/**
	 * Written only by initFromIntent and stays 0 until it runs.
	 */
	private int mode = 0;

	private static final String TAG = SecurityQuestionManager.class.getSimpleName();

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            应用上下文
	 */
	public SecurityQuestionManager(Context context) {
		// A null context is rejected up front because every AppSettings call below passes it on.
		if (context == null) {
			throw new IllegalArgumentException(
					"Can not put the context null, please set the non null value first.");
		}
		this.context = context;
	}

	/**
	 * 设置密保问题
	 * 
	 * @param question
	 *            密保问题
	 * @param answer
	 *            答案
	 * @return boolean
	 */
	public boolean saveSecurityQuestion(String question, String answer) {
		boolean result = false;
		// Both strings must be non-null and non-empty, otherwise nothing is stored; for example
		// ("q", "") returns false and leaves the authenticator untouched.
		if (question != null && answer != null && !question.isEmpty()
				&& !answer.isEmpty()) {
			AppMain.getComponents().authenticator
					.setSecurityQuestion(question, answer);
			result = true;
		}
		return result;
	}

	/**
	 * 校验密保答案
	 * 
	 * @param answer
	 * @return boolean
	 */
	public boolean verifyAnswer(String answer) {
		boolean result = false;
		// A null or empty answer returns false without recording an error, so it does not count as
		// a failed attempt.
		if (answer != null && !answer.isEmpty()) {
			if(AppMain.getComponents().authenticator
					.checkSecurityAnswer(answer)) {
				// A correct answer clears the error lock kept in AppSettings before reporting
				// success.
				resetLock();
				result = true;
			} else {
				// Each wrong answer is recorded. This method does not consult isLocked itself, so
				// callers read the lock state and the remaining count through isLocked and
				// getRemainingAttempts.
				AppSettings.getInstance().recordSqError(context);
			}
		}
		return result;
	}

	/**
	 * 是否已经设置了密保问题
	 * 
	 * @return boolean
	 */
	public boolean hasSecurityQuestion() {
		return AppMain.getComponents().authenticator
				.hasSecurityQuestion();
	}

	/** 
	 * 获取剩余尝试次数
	 * @return
	*/
	public long getRemainingAttempts() {
		return AppSettings.getInstance().getRemainingSqAttempts(context);
	}

	/**
	 * 验证密保问题是否被锁住
	 * @return boolean true代表被锁住,false代表没有被锁住
	 */
	public boolean isLocked() {
		return AppSettings.getInstance().isSqAttemptsExceeded(context);
	}

	/**
	 * 重置密保故障锁
	 */
	public void resetLock() {
		AppSettings.getInstance().resetErrorLock(context);
	}

	/** Intent 传过来的数据 */
	private String activityName;

	/**
	 * 初始化 mViewMode
	 * @param intent
	 */
	public void initFromIntent(Intent intent) {
		activityName = intent.getStringExtra("ACTIVITYNAME");
		// A missing ACTIVITYNAME extra throws instead of falling back to a default mode.
		if(activityName == null) {
			throw new IllegalArgumentException(TAG + "setmViewMode");
		}
		// Launched from SetPatternCodeActivity2 gives mode 0. Any other caller gives 1 when a
		// security question already exists and 3 when none does.
		if (!activityName.equals(SetPatternCodeActivity2.TAG)) {
			mode = this.hasSecurityQuestion() ? 1 : 3;
		} else {
			mode = 0;
		}
	}

	/**
	 * 得到模式
	 * @return int
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * 上报计数方法
	 */
	public void reportEntry() {
		// Matches the stored caller's simple class name, and a name not listed here reports
		// nothing. activityName is only set by initFromIntent, so that call must come first or
		// this equals call has nothing to compare.
		if (activityName.equals("SettingActivity")) {
			DataReporter.getInstance().report(1160, new Object[]{1160003, 1});
			Logger.debug(TAG, "1160003");
		} else if (activityName.equals("AppLockMgrActivity")) {
			DataReporter.getInstance().report(1160, new Object[]{1160006, 1});
			Logger.debug(TAG, "1160006");
		} else if (activityName.equals("IVAFragmentActivity")) {
			DataReporter.getInstance().report(1160, new Object[]{1160009, 1});
			Logger.debug(TAG, "1160009");
		} else if (activityName.equals("FileFragmentActivity")) {
			DataReporter.getInstance().report(1160, new Object[]{1160012, 1});
			Logger.debug(TAG, "1160012");
		} else if (activityName.equals("LockActivity")) {
			DataReporter.getInstance().report(1160, new Object[]{1160015, 1});
			Logger.debug(TAG, "1160015");
		}
	}

}
