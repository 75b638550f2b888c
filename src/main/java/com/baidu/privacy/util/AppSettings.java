/*
 * Holds app-wide settings as strings in one SharedPreferences file, reached through a lazily built
 * singleton that every method reads and writes through saveSetting and getSetting. Building the
 * singleton resets per-install flags when the package's last update time is newer than the stored
 * install time, loads the agreement text from assets, and resyncs the stored entry type with the
 * launcher alias that is actually enabled. Two failure counters, the main one and the Sq one,
 * share one pair of boot-clock and wall-clock timestamps. Once either counter reaches
 * maxErrorCount, getLockoutRemaining times a lockout from those timestamps and clears both
 * counters when the lockout ends. The class also switches between the two launcher aliases and
 * adds or removes the device-admin receiver.
 */
package com.baidu.privacy.util;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import com.baidu.privacy.R;
import com.baidu.privacy.component.activity.LockSelfActivity;
import com.baidu.privacy.controler.AntiUninstallAdmin;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;
import com.baidu.security.datareport.DataReporter;

import java.io.IOException;
import java.io.InputStream;

public class AppSettings {
	/**
	 * The constructor reads AppMain.getInstance(), so the application object must exist before the
	 * first getInstance call.
	 */
	public static AppSettings instance = null;

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}

		return instance;
	}

	public static int sequence = 0;
	/**
	 * Process-wide copy of the persisted USECOUNT value; loadUseCount reloads it from preferences
	 * and incrementUseCount bumps it and writes it back.
	 */
	public static long useCount = 0;

	/**
	 * Cached result of refreshPatternSet; needsPatternSetup reads only this cache, so it is stale
	 * until refreshPatternSet runs.
	 */
	public boolean patternSet = false;
	public boolean pendingSetup = false;
	public boolean enabled = true;

	public final int configVersion = 1;
	public final String settingsFileName = "settingConf.ini";
	public final String tag = AppSettings.class.getSimpleName();
	public final String agreementTitle = "密罐软件许可使用协议";
	public String agreementInfo = null;
	public final String qihooPackage = "com.qihoo360.mobilesafe.strongbox";
	public final String kingsoftPackage = "com.ijinshan.mPrivacy";

	public final String installTimeKey = "APP_INSTALL_TIME";
	public final String updateApkPathKey = "UPDATE_APK_PATH";
	public final String errorOsOpenTimeKey = "ERROR_OSOPENTIME";
	public final String errorSysTimeKey = "ERROR_SYSTIME";
	public final String errorCountKey = "ERRORCOUNT";
	public final String errorCountSqKey = "ERRORCOUNTSQ";
	public final String useCountKey = "USECOUNT";
	public final String packageNameKey = "PACKAGENAME";
	public final String activityNameKey = "ACTIVITYNAME";

	public final String haveNewVersionKey = "HAVE_NEW_VERSION";
	public final String haveNewVersionAutoKey = "HAVE_NEW_VERSION_AUTO";
	public final String downloadUrlAutoKey = "DOWNLOAD_URL_AUTO";
	public final String newVersionMd5AutoKey = "NEWVERSIONN_MD5_AUTO";
	public final String userAgreeKey = "USER_AGREE";
	public final String trueValue = "TRUE";
	public final String falseValue = "FALSE";
	public final String hasShoeVersionIdKey = "HAS_SHOE_VERSION_ID";
	public final String newVersionIdKey = "NEW_VERSION_ID";
	public final String newVersionIdAutoKey = "NEW_VERSION_ID_AUTO";
	public final String newVersionSizeKey = "NEW_VERSION_SIZE";
	public final String newVersionSizeAutoKey = "NEW_VERSION_SIZE_AUTO";
	public final String newVersionDescKey = "NEW_VERSION_DESC";
	public final String newVersionDescAutoKey = "NEW_VERSION_DESC_AUTO";

	public final String appPackageName = "com.baidu.privacy";

	public final String showEncryptDialogKey = "HAVESHOWTURNENCRYPTSUCCESSDIALOG";
	public final String showHideDialogKey = "HAVESHOWTURNHIDESUCCESSDIALOG";

	public final String appEntryTypeKey = "APP_ENTRY_TYPE";

	public final String appEntryTypeNormal = "APP_ENTRY_TYPE_NORMAL";
	public final String appEntryTypeCalculate = "APP_ENTRY_TYPE_CALCULATE";

	/**
	 * getEntryMode returns calculateMode for password type 3 and defaultMode for every other type.
	 */
	public final int normalMode = 0x4;
	public final int calculateMode = 0x6;
	public final int defaultMode = normalMode;

	public final String blankDoorOnKey = "ISBLANKDOORON";
	// first time when use blank door;
	public final String firstUseBlankDoorKey = "ISFIRSTUSEBLANKDOOR";
	public final String openAppPackageKey = "ISOPENAPPPKGNAME";

	public final String needCheckLockKey = "ISNEEDTOCHECKLOCK";
	public final String taskIdKey = "TASKID";
	public final String lockWhitelistKey = "LOCKWHITELIST";
	public final String firstAddLockAppKey = "ISFIRSTADDLOCKAPP";
	public final String firstAddEncryptMultimediaKey = "ISFIRSTADDENCRYPTMULTIMEDIA";
	public final String firstAddEncryptFileKey = "ISFIRSTADDENCRYPTFILE";

	public final String needShowSetSqKey = "NEEDSHOWSETSQ";
	public final String newFunctionKey = "NEWFUNCTION";

	public boolean passwordVerified = false;

	public final String feedbackOkKey = "FEEDBACKISOK";
	public final boolean stopped = false;

	/**
	 * Order matters: resetOnReinstall runs before the entry type is rewritten, so its
	 * isCalculateEntry check sees the entry type saved by the previous run.
	 */
	public AppSettings() {
		resetOnReinstall();
		loadAgreement();

		// The stored entry type is rebuilt from the package manager's real alias state each time
		// the singleton is created.
		if (isEntryEnabled(AppMain.getInstance(), R.string.CALCULATE_ICON_SCHEME)){
			saveSetting(AppMain.getInstance(), appEntryTypeKey, appEntryTypeCalculate);
		} else {
			saveSetting(AppMain.getInstance(), appEntryTypeKey, appEntryTypeNormal);
		}
	}

	/**
	 * Either counter locks the app once it reaches 10; lockoutMillis is 10 * 60 * 1000 = 600000
	 * ms, i.e. ten minutes from the latest recorded failure.
	 */
	public long maxErrorCount = 10;
	public long lockoutMillis = 10 * 60 * 1000;
	public long lastCheckTime = 0;
	public boolean running = true;

	private void loadAgreement() {
			if (agreementInfo == null) {
				try {
					// available() is taken as the size of the whole asset and a single read fills
					// the buffer; the bytes are decoded with the platform default charset. On
					// IOException agreementInfo stays null.
					InputStream is = AppMain.getInstance().getAssets().open("SWAgreementInfo");
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					agreementInfo = new String(buffer);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	/**
	 * Detects a fresh install or update by comparing PackageInfo.lastUpdateTime with the stored
	 * APP_INSTALL_TIME. For example, stored 1000 and lastUpdate 2000 triggers the reset and stores
	 * 2000, so the reset runs once per install or update.
	 */
	public void resetOnReinstall() {
		PackageManager pm = AppMain.getInstance().getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(AppMain.getInstance()
					.getPackageName(), 0);
			long lastUpdate = pi.lastUpdateTime;

			String used = getSetting(AppMain.getInstance(), installTimeKey);
			// A missing or empty value counts as 0, so the first launch always resets; a value
			// that fails to parse throws and is caught by the outer catch, which skips the whole
			// reset.
			long lastInstall = (used == null || used.equals("")) ? 0 : Long
					.parseLong(used);

			if (lastUpdate > lastInstall) {
				saveSetting(AppMain.getInstance(), useCountKey, "0");
				saveSetting(AppMain.getInstance(), installTimeKey,
						String.valueOf(lastUpdate));
				saveSetting(AppMain.getInstance(), userAgreeKey, falseValue);

				saveSetting(AppMain.getInstance(), firstAddEncryptFileKey,
						trueValue);
				saveSetting(AppMain.getInstance(), firstAddLockAppKey,
						trueValue);
				saveSetting(AppMain.getInstance(), firstAddEncryptMultimediaKey,
						trueValue);
				saveSetting(AppMain.getInstance(),"HAVEUSEPRIVACYCALL","FALSE");
				saveSetting(AppMain.getInstance(), "ISFIRSTADDCONTACTWITHREMINDERPROPERTY",
						trueValue);
				saveSetting(AppMain.getInstance(), "ISFIRSTSHOWADDCONTACTGUID",
						trueValue);
				
				// The blank-door flags follow the entry type: the calculator entry turns the blank
				// door on and marks its first use as done, while the normal entry leaves it off
				// with first use pending.
				if(isCalculateEntry(AppMain.getInstance())){
					saveSetting(AppMain.getInstance(), blankDoorOnKey, trueValue);
					saveSetting(AppMain.getInstance(), firstUseBlankDoorKey, falseValue);
				} else {
					saveSetting(AppMain.getInstance(), blankDoorOnKey, falseValue);
					saveSetting(AppMain.getInstance(), firstUseBlankDoorKey, trueValue);
				}
				
				DataReporter.getInstance().report(1020, new Object[]{ 1020007, 1 });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void markStopped(boolean b) {
		running = false;
	}

	public void incrementUseCount(Context context) {
		useCount++;

		// Saved immediately so the count survives process death; the preference holds it as a
		// decimal string.
		saveSetting(context, useCountKey, "" + useCount);
	}

	public void loadUseCount(Context context) {
		String used = getSetting(context, useCountKey);
		// An empty stored value means zero uses; the call also refreshes patternSet so both caches
		// are current after loading.
		useCount = used.equals("") ? 0 : Long.parseLong(used);
		refreshPatternSet();
	}

	public long getUseCount(){
		return useCount;
	}

	public boolean isFirstUse() {
		return useCount == 0;
	}

	public boolean isSecondUse() {
		return useCount == 1;
	}

	public boolean refreshPatternSet() {

		// Asks the authenticator whether a password is stored; the result overwrites the cached
		// patternSet.
		boolean resetSet = AppMain.getComponents().authenticator.hasCurrentPassword();

		patternSet = resetSet;

		return patternSet;
	}

	public void startPatternSetupIfNeeded(Context context) {
		// Opens SetPatternCodeActivity2 only when the cached patternSet is false, passing the
		// caller's class to ActivityNavigator.
		if (needsPatternSetup()) {
			ActivityNavigator.getInstance().startActivity(context,
					SetPatternCodeActivity2.class, context.getClass());
		}
	}

	public boolean needsPatternSetup() {
		return !patternSet;
	}

	public void refreshAndStartPatternSetup(Context context) {
		refreshPatternSet();
		startPatternSetupIfNeeded(context);
	}

	public void startLockSelf(Context context) {
		// getLockoutRemaining may clear expired counters as a side effect, so calling this can
		// also lift a finished lockout.
		if (!isUnlocked(context)) {
			ActivityNavigator.getInstance().startActivity(context,
					LockSelfActivity.class, context.getClass());
		}
	}

	public void startLockSelfWithExtra(Context context, String extra) {
		if (!isUnlocked(context)) {
			ActivityNavigator.getInstance().startActivityFrom(context,
					LockSelfActivity.class, context.getClass(), extra);
		}
	}

	// entry type
	public int getEntryMode(Context context) {
		// Password type 3 maps to calculateMode (0x6); every other type maps to normalMode (0x4).
		return (AppMain.getComponents().authenticator.getPasswordType()== 3) ? calculateMode : defaultMode; 
				}

	public int getMode(){
		return AppMain.getComponents().authenticator.getPasswordType();
	}
	
	public boolean getPasswordVerified() {
		return passwordVerified;
	}

	public void setPasswordVerified(boolean passwordVerified) {
		this.passwordVerified = passwordVerified;
	}

	public void applyActivityTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
	}
	
	/**
	 * Raises the Sq count by one and stamps both clocks; getLockoutRemaining times the lockout
	 * from these stamps, which the main counter shares.
	 */
	public void recordSqError(Context context) {
		String sqErrorCount = getSetting(context, errorCountSqKey);
		long sqErrorTimes = sqErrorCount.equals("") ? 0 : Long
				.parseLong(sqErrorCount);

		saveSetting(context, errorCountSqKey, "" + (sqErrorTimes + 1));
		saveSetting(context, errorOsOpenTimeKey,
				"" + SystemClock.elapsedRealtime());
		saveSetting(context, errorSysTimeKey, "" + System.currentTimeMillis());
	}

	public void resetSqErrors(Context context) {
		saveSetting(context, errorCountSqKey, "0");
		// Resetting also restamps both clocks, so a later lockout is always timed from a fresh
		// point.
		saveSetting(context, errorOsOpenTimeKey, ""
				+ SystemClock.elapsedRealtime());
		saveSetting(context, errorSysTimeKey, ""
				+ System.currentTimeMillis());
	}

	
	
	public long getErrorCount(Context context){
		String errorCount = getSetting(context,errorCountKey);
		// Writes 0 back when the key is empty so later readers find a number; the returned value
		// is 0 in that case.
		if(errorCount != null && errorCount.equals("")){
			saveSetting(context, errorCountKey, ""+0);
		}
		
		long errorTimes = errorCount != null && !errorCount.equals("") ? Long
				.parseLong(errorCount) : 0;
		
		return errorTimes;
	}
	
	public void recordErrorCount(Context context) {
		String errorCount = getSetting(context,errorCountKey);
		long errorTimes = errorCount.equals("") ? 0 : Long
				.parseLong(errorCount);
		
		// Counts one more failure and stamps both the boot clock and the wall clock with the time
		// of this failure.
		saveSetting(context, errorCountKey, ""+(errorTimes + 1));
		saveSetting(context, errorOsOpenTimeKey,
				"" + SystemClock.elapsedRealtime());
		saveSetting(context, errorSysTimeKey, "" + System.currentTimeMillis());
	}
	
	/**
	 * Clears both counters; getLockoutRemaining calls this when a lockout has ended or cannot be
	 * timed.
	 */
	public void resetErrorLock(Context context){
		resetErrorCount(context);
		resetSqErrors(context);
	}
	
	public void resetErrorCount(Context context) {
		saveSetting(context, errorCountKey, "0");
		saveSetting(context, errorOsOpenTimeKey,
				"" + SystemClock.elapsedRealtime());
		saveSetting(context, errorSysTimeKey, "" + System.currentTimeMillis());
	}

	public boolean isUnlocked(Context context) {
		long delta = getLockoutRemaining(context);
		
		// A result of zero or below means no lockout, including the negative value returned right
		// after a lockout expires.
		return (delta<=0) ? true : false;
	}

	
	public long getRemainingSqAttempts(Context context) {
		String sqErrorCount =  getSetting(context, errorCountSqKey);
		if(sqErrorCount != null && sqErrorCount.equals("")){
			saveSetting(context, errorCountSqKey,"0");
		}
		
		long sqErrorTimes = (sqErrorCount != null && !sqErrorCount.equals("")) ? Long
				.parseLong(sqErrorCount) : 0;
		// Clamped at zero: 7 failures out of 10 leaves 3, and 12 failures leaves 0 rather than -2.
		long sqRemaining = maxErrorCount - sqErrorTimes;

		return sqRemaining > 0 ? sqRemaining : 0;
	}

	public long getRemainingAttempts(Context context) {
		String errorCount =  getSetting(context, errorCountKey);
		if(errorCount != null && errorCount.equals("")){
			saveSetting(context, errorCountKey,"0");
		}
		
		long errorTimes = (errorCount != null && !errorCount.equals("")) ? Long
				.parseLong(errorCount) : 0;
		long remaining = maxErrorCount - errorTimes;

		return remaining > 0 ? remaining : 0;
	}
	
	/**
	 * Returns the milliseconds left in the lockout. It returns 0 when neither counter has reached
	 * the limit or when a timestamp is missing, and a negative value on the call that finds the
	 * lockout expired.
	 */
	public long getLockoutRemaining(Context context){
		long delta = 0;
		boolean exceeded = false;
		String errorCount =  getSetting(context, errorCountKey);
		String sqErrorCount =  getSetting(context, errorCountSqKey);
		
		long errorTimes = errorCount.equals("") ? 0 :
			Long.parseLong(errorCount);
		long sqErrorTimes = sqErrorCount.equals("") ? 0 :
			Long.parseLong(sqErrorCount);
		
		// The two counters are checked separately, so 10 main failures alone lock the app even
		// with 0 Sq failures.
		if(errorTimes >= maxErrorCount || sqErrorTimes >= maxErrorCount){
			exceeded = true;
		}
		
		if(exceeded){
			long lastElapsedTime = 0;
			long lastSysTime =0;
			
			String le =  getSetting(context, errorOsOpenTimeKey);
			String ls =  getSetting(context, errorSysTimeKey);
			
			// If either timestamp was never written, the lockout cannot be timed and no lockout is
			// reported.
			if(le.equals("") || ls.equals("")){
				return delta;
			}
			lastElapsedTime = le.equals("") ? SystemClock
					.elapsedRealtime() : Long.parseLong(le);
			lastSysTime = ls.equals("") ? System
					.currentTimeMillis() : Long.parseLong(ls);
					
			long currElapsedTime = SystemClock.elapsedRealtime();
			long currSysTime = System.currentTimeMillis();

			// prefer the boot clock; fall back to wall time after a reboot
			if (currElapsedTime - lastElapsedTime >= 0) {
				// For example, a failure stamped at elapsed 1000000 and a current elapsed time of
				// 1240000 means 240000 ms have passed, so 600000 - 240000 = 360000 ms remain. A
				// negative difference means the boot clock restarted, so the else branch uses wall
				// time instead.
				delta = lockoutMillis - (currElapsedTime - lastElapsedTime);
			} else {
				 if (currSysTime > lastSysTime) {
					delta = lockoutMillis - (currSysTime - lastSysTime);
				} else {
					// If wall time also did not move forward, the lockout cannot be measured, so
					// it is lifted and both counters are cleared.
					delta = 0;
					resetErrorLock(context);
				}
			}
			
			// An expired lockout clears both counters and restamps the clocks; the negative delta
			// is still returned to the caller.
			if(delta < 0){
				resetErrorLock(context);
			}
		}
		
		return delta;
	}

	public boolean isSqAttemptsExceeded(Context context) {
		String sqErrorCount =  getSetting(context, errorCountSqKey);
		// Like isErrorCountExceeded, this seeds an empty key with 0 before comparing, so the
		// result for a fresh install is false.
		if(sqErrorCount.equals("")){
			saveSetting(context, errorCountSqKey, "0");
		}
		
		long sqErrorTimes = (sqErrorCount.equals("")) ? 0
				: Long.parseLong(sqErrorCount);

		return sqErrorTimes >= maxErrorCount;
	}

	public boolean isErrorCountExceeded(Context context) {
		String errorCount =  getSetting(context, errorCountKey);
		if(errorCount.equals("")){
			saveSetting(context, errorCountKey, "0");
		}
		
		long errorTimes = (errorCount.equals("")) ? 0 : Long
				.parseLong(errorCount);

		return errorTimes >= maxErrorCount;
	}

	public void requestDeviceAdmin(Context context) {
		ComponentName deviceAdmin = new ComponentName(context,
				AntiUninstallAdmin.class);

		// REORDER_TO_FRONT brings an existing instance of the admin screen forward instead of
		// stacking a new one.
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// 指定DeviceAdminReceiver
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);

		// resolveActivity is checked first so a device without the admin screen only logs instead
		// of throwing.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			Logger.verbose(tag,
					"Can not found Activity to handle Intent to openAntiUninstall");
		}

	}

	public void removeDeviceAdmin(Context context) {
		ComponentName deviceAdmin = new ComponentName(context,
				AntiUninstallAdmin.class);

		DevicePolicyManager manager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Deactivates the AntiUninstallAdmin receiver and then reports the removal through
		// DataReporter.
		manager.removeActiveAdmin(deviceAdmin);

		DataReporter.getInstance().report(1030, new Object[] { 1030011, 0 });
	}

	public boolean isDeviceAdminActive(Context context) {
		ComponentName deviceAdmin = new ComponentName(context,
				AntiUninstallAdmin.class);

		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// True only while the AntiUninstallAdmin receiver is an active device admin.
		boolean existed = dpm.isAdminActive(deviceAdmin);

		return existed;
	}

	/*
	 * store and read values in the shared preference file
	 */
	public synchronized void saveSetting(Context context, String key, String value) {
		
		// commit() writes synchronously, so a getSetting that follows reads the new value;
		// MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed
		// it.
		SharedPreferences settings = context.getSharedPreferences(settingsFileName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public synchronized String getSetting(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(settingsFileName, Context.MODE_MULTI_PROCESS);
		// A missing key yields "" rather than null, which is why most callers test equals("").
		return settings.getString(key, "");
	}

	
	@SuppressWarnings("deprecation")
	public Drawable getAppIcon(Context c, String packagename){
		Drawable icon = null;
		try {
			PackageManager pm = c.getPackageManager();
			ApplicationInfo applicationInfo = pm
					.getApplicationInfo(packagename, 0);
			// When the package is not installed, NameNotFoundException is caught and the app's own
			// bundled icon is returned instead.
			icon = applicationInfo.loadIcon(pm);
		} catch (NameNotFoundException e) {
			icon = ContextCompat.getDrawable(c, R.drawable.appicon);
		}
		
		return icon;
	}
	
	public void resetServiceData(Context context) {
		AppMain.getComponents().authenticator.init(context);
	}

	public void loadUseCountFromService() {
		// passwordVerified is set from ActivityStack.needsLockCheck().
		setPasswordVerified(ActivityStack.getInstance().needsLockCheck());
	}

	public boolean hasNewVersion(Context context){
		boolean isNew = false;
		
		String hasNewVersion = AppSettings.getInstance().getSetting(context, AppSettings.getInstance().haveNewVersionKey);
		// Only the exact value TRUE counts; an empty or any other value means no new version.
		if(hasNewVersion!=null && hasNewVersion.equals(AppSettings.getInstance().trueValue)){
			isNew = true;
		}
		
		return isNew;
	}

	public boolean isSpecialMode(){
		int currMode = AppMain.getComponents().authenticator.getPasswordType(); 
		// True for password types 2 and 3 only.
		return  ((currMode == 3) || (currMode == 2)) ;
	}
	
	public boolean isEntryEnabled(Context context, int whichEntry)
	{
		PackageManager pm = context.getPackageManager();

		// The aliases are named after the app's own package with the suffixes -Normal and
		// -Calculate.
		ComponentName normalEntry = new ComponentName(context.getPackageName(), context.getPackageName()
				+ ".MainActivity-Normal");
		ComponentName calculateEntry = new ComponentName(context.getPackageName(),
				context.getPackageName() + ".MainActivity-Calculate");

		ComponentName cmp = (whichEntry == R.string.CALCULATE_ICON_SCHEME) ? calculateEntry : normalEntry;
		int enabled = pm.getComponentEnabledSetting(cmp);

		// Only an explicit ENABLED state counts, so an alias still in the manifest's DEFAULT state
		// reports false.
		return enabled == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? true : false;
	}


	public void setEntryComponents(Context context, int startId){

		PackageManager pm = context.getPackageManager();

		ComponentName normalEntry = new ComponentName(context.getPackageName(), context
				.getPackageName()
				+ ".MainActivity-Normal");
		ComponentName calculateEntry = new ComponentName(context.getPackageName(), context
				.getPackageName()
				+ ".MainActivity-Calculate");


		// Enables exactly the alias that matches startId and disables the other; an id matching
		// neither scheme disables both aliases. DONT_KILL_APP keeps the process running during the
		// switch.
		pm.setComponentEnabledSetting(
				normalEntry,
				startId == R.string.NORMAL_ICON_SCHEME ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		pm.setComponentEnabledSetting(
				calculateEntry,
				startId == R.string.CALCULATE_ICON_SCHEME ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

	}

	public boolean isCalculateEntry(Context context){
		String entryType =  getSetting(context, appEntryTypeKey);

		// Reads the stored entry type, not the package manager, so the result can differ from
		// isEntryEnabled until changeAppEntry runs.
		return entryType.equals(appEntryTypeCalculate) ? true : false;
	}

	
	public void completeSetup(Context context){
		setPasswordVerified(true);
		
		// The cast requires context to be an Activity, otherwise a ClassCastException follows.
		applyActivityTransition((Activity) context);
		
		incrementUseCount(context);
		
		// Both counters are cleared after a successful entry, so earlier failures do not count
		// toward a later lockout.
		resetSqErrors(context);
		resetErrorCount(context);
		
		ActivityStack.getInstance().finishLockedActivities();
	}

	public boolean consumeFirstAddLockApp(){
		// This flag is one-shot: any stored value other than FALSE, including an empty one, counts
		// as pending and is flipped to FALSE on the first call.
		boolean needRemind = getSetting(AppMain.getInstance(), firstAddLockAppKey).equals(falseValue) ? false : true;
		
		if (needRemind)
			saveSetting(AppMain.getInstance(), firstAddLockAppKey, falseValue);

		// The flag is consumed even when a security question already exists; in that case the
		// reminder is suppressed.
		return needRemind && !AppMain.getComponents().authenticator.hasSecurityQuestion();
	}

	

	public boolean consumeFirstAddEncryptMultimedia(){
		// Same one-shot pattern as consumeFirstAddLockApp, applied to the multimedia flag.
		boolean needRemind = getSetting(AppMain.getInstance(), firstAddEncryptMultimediaKey).equals(falseValue) ? false : true;
		
		if (needRemind)
			saveSetting(AppMain.getInstance(), firstAddEncryptMultimediaKey, falseValue);

		return needRemind && !AppMain.getComponents().authenticator.hasSecurityQuestion();
	}

	public boolean consumeFirstAddEncryptFile(){
		// Same one-shot pattern as consumeFirstAddLockApp, applied to the file flag.
		boolean needRemind = getSetting(AppMain.getInstance(), firstAddEncryptFileKey).equals(falseValue) ? false : true;
		
		if (needRemind)
			saveSetting(AppMain.getInstance(), firstAddEncryptFileKey, falseValue);

		return needRemind && !AppMain.getComponents().authenticator.hasSecurityQuestion();
	}

	public void changeAppEntry(){
		final AppMain app = AppMain.getInstance();

		final String entryType = getSetting(app, appEntryTypeKey);

		Boolean desireCalculate = entryType.equals(appEntryTypeCalculate);

		Boolean isCalculate = isEntryEnabled(app, R.string.CALCULATE_ICON_SCHEME);
		
		// The aliases are switched only when the stored entry type and the enabled alias disagree;
		// when they already match, nothing changes.
		if(desireCalculate && !isCalculate){
			Logger.verbose(tag, "changeAppEntry. start Change to 2131296300");	
			setEntryComponents(app, R.string.CALCULATE_ICON_SCHEME);
		 Logger.verbose(tag, "changeAppEntry. finish Change to 2131296300");
		}else if(!desireCalculate && isCalculate){
			Logger.verbose(tag, "changeAppEntry. start Change to 2131296320");
			setEntryComponents(app, R.string.NORMAL_ICON_SCHEME);
		Logger.verbose(tag, "changeAppEntry. finish Change to 2131296320");			
		}else{
			Logger.verbose(tag,"do not need changeAppEntry.");
		}			
	}
}
