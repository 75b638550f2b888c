/*
 * Decides, for each foreground package change, whether to lock that package and how. The detector
 * calls onUpdate, which runs doLockTask; doLockTask looks the package up through getLockAction in
 * the in-memory lockedApps map, then either starts the lock screen or sends the user home.
 * reloadLockedApps rebuilds that map from AppLockTable on register and whenever the table or the
 * installed apps change. unlockedPackage and pendingPackage carry state between calls, so a
 * package that is already unlocked or being handled is not locked again on repeated reports.
 */
package com.baidu.privacy.module.applock;

import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.module.applock.appmanager.AppChangeListener;
import com.baidu.privacy.module.applock.appmanager.AppManager;
import com.baidu.privacy.module.applock.modal.AppUpdateCallback;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockTable;
import com.baidu.privacy.module.applock.modal.provider.AppLockTableChangeListener;
import com.baidu.privacy.module.applock.view.LockActivityTwo;
import com.baidu.privacy.module.authenticate.AuthenticationManager;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.WhiteList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppLockManager implements AppUpdateCallback,
        AppLockTableChangeListener {

    private static final String logTag = AppLockManager.class.getSimpleName();

    private static AppLockManager instance = null;

    private AppRunningDetector detector = null;

    private boolean registered = false;

    private AppLockTable lockedAppDao = new AppLockTable();

    /**
     * Maps a package name to its LockedAppInfo, holding only entries with lock type 4, 20 or 36;
     * reloadLockedApps replaces the whole map and never edits it in place.
     */
    private HashMap lockedApps = new HashMap();

    /**
     * Package the user may stay in without being locked; doLockTask clears it as soon as any other
     * package comes to the front.
     */
    private String unlockedPackage = "";

    private long unlockTime = -1L;

    /**
     * Package doLockTask is handling; a report for it while it is set returns at once, and it is
     * reset to empty after the lock action has run.
     */
    private String pendingPackage = "";

    private String pendingTask = "";

    private Context context = null;

    private AppChangeListener changeListener = new ReloadListener(this);

    private AppLockManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(logTag + " LockProxy(Context context)---- The context is null");
        }
        // Keeps the application context so the long-lived singleton holds no Activity; the
        // detector singleton is created with the same context.
        this.context = context.getApplicationContext();
        this.detector = AppRunningDetector.getInstance(this.context);
        Logger.verbose(logTag, "LockProxy create : " + this);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AppLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockManager(context);
        }
        return instance;
    }

    public void register() {
        detector.registerListener(this);
        lockedAppDao.registerListener(this);
        AppManager.getInstance().addListener(changeListener);
        // Loads the map right away so lookups work before the first change event arrives.
        reloadLockedApps();
    }

    public void unregister() {
        detector.unregisterListener(this);
        AppManager.getInstance().removeListener(changeListener);
        lockedAppDao.unregisterListener(this);
    }

    /**
     * Example: after the user unlocks A, the A→A reports from each poll return at the
     * unlockedPackage check; a report for B clears the unlock, so coming back to A later locks it
     * again.
     */
    public void doLockTask(String fromPackageName, String toPackageName) {
        if (pendingPackage.equals(toPackageName)) {
            Logger.verbose(logTag, "doLockTask cancel a task, because the pre same task is running. The parameters are fromPkg : "
                    + fromPackageName
                    + " toPkg : "
                    + toPackageName);
            return;
        }
        Logger.verbose(logTag, "doLockTask");
        if (unlockedPackage.equals(toPackageName)) {
            return;
        }
        unlockedPackage = "";
        pendingPackage = toPackageName;
        int locktype = getLockAction(toPackageName);
        // One-shot exemptions, checked only for lockable packages: a whitelisted package, or the
        // one saved under ISOPENAPPPKGNAME, is marked unlocked, and the whitelist or setting is
        // cleared so the exemption applies a single time.
        if ((locktype == 0 || locktype == 1 || locktype == 2)) {
            if (WhiteList.isInWhiteList(context, toPackageName)) {
                setUnlockedPackageAt(toPackageName);
                Logger.verbose(logTag, "Send locksuccess message success, and reset the lockwhitelist...");
                WhiteList.clearWhiteList(context);
                return;
            }
            if (toPackageName.equals(AppSettings.getInstance().getSetting(context, "ISOPENAPPPKGNAME"))) {
                setUnlockedPackageAt(toPackageName);
                Logger.verbose(logTag, "Send locksuccess message success, and reset the ISOPENAPPPKGNAME...");
                AppSettings.getInstance().saveSetting(context, "ISOPENAPPPKGNAME", "");
                return;
            }
        }
        // getLockAction returns only -1 to 2, so the default branch fires only if it gains a new
        // result without a matching case here.
        switch (locktype) {
            case -1:
                break;

            case 0:
                doNormalLock(toPackageName);
                break;

            case 1:
                doEncryptLock(toPackageName);
                break;

            case 2:
                doHideLock(toPackageName);
                break;

            default:
                throw new IllegalArgumentException(logTag + "doLockTask(String fromPackageName, String toPackageName)"
                        + " : The result is illegal. " + locktype);
        }
        pendingPackage = "";
    }

    /**
     * Translates the stored lock type: 4 gives 0 (lock screen), 20 gives 1 and 36 gives 2 (both go
     * home). A missing entry, an entry whose isValid is not 1, or any other type gives -1, which
     * leaves the app alone.
     */
    public int getLockAction(String packageName) {
        LockedAppInfo appInfo = (LockedAppInfo) lockedApps.get(packageName);
        if (appInfo == null) {
            return -1;
        }
        if (appInfo.getIsValid() != 1) {
            return -1;
        }
        switch (appInfo.getLockType()) {
            case 4:
                return 0;

            case 20:
                return 1;

            case 36:
                return 2;
        }
        Logger.verbose(logTag, " doJudgeforProxy(String packageName) ---- The locktype is ---- " + appInfo.getLockType());
        return -1;
    }


    private void doNormalLock(String packageName) {
        Logger.verbose(logTag, "doNormalLock for " + packageName);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity; the extra tells the lock screen which package it
        // guards.
        Intent intent = new Intent(context, LockActivityTwo.class);
        intent.putExtra("PACKAGENAME", packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void doEncryptLock(String packageName) {
        Logger.verbose(logTag, "doEncryptLock for " + packageName);
        // Shows no prompt; it only delegates to ActivityNavigator.goHome.
        ActivityNavigator.getInstance().goHome(context);
    }

    private void doHideLock(String packageName) {
        Logger.verbose(logTag, "doHideLock for " + packageName);
        doEncryptLock(packageName);
    }

    public void onAppForeground(String packageName) {
    }

    public void onAppBackground(String packageName) {
    }

    @Override
    public void onUpdate(String fromPackageName, String toPackageName) {
        doLockTask(fromPackageName, toPackageName);
    }

    @Override
    public void onChange(int type) {
        // Change types 0 to 2 rebuild the map; other types are only logged.
        switch (type) {
            case 0:
            case 1:
            case 2:
                reloadLockedApps();
                break;

            default:
                Logger.verbose(logTag, " onChange----The type is " + type + ". For this type we will do nothing.");
                break;
        }
    }

    /**
     * Fills a new map completely before it replaces lockedApps, so lookups use either the old map
     * or the finished new one. Rows with other lock types are dropped. Rows whose isValid is not 1
     * are kept, and getLockAction filters them out. When several rows share a package name, put
     * keeps the last one.
     */
    final void reloadLockedApps() {
        Logger.verbose(logTag, "Doing the reloadLockedAppsInfo for the database has changed.");
        HashMap infoMap = new HashMap();
        List infoList = new ArrayList();
        List tempList = AppLockTable.getAllInfos(context);
        for (LockedAppInfo appInfo : (List<LockedAppInfo>) tempList) {
            if (!infoMap.containsKey(appInfo.getPackageName())) {
                infoList.add(appInfo);
            }
        }
        if (tempList != null) {
            tempList = infoList;
            for (LockedAppInfo appInfo : (List<LockedAppInfo>) tempList) {
                switch (appInfo.getLockType()) {
                    case 4:
                    case 20:
                    case 36:
                        infoMap.put(appInfo.getPackageName(), appInfo);
                        Logger.verbose(logTag,
                                "infoList content: pkg:" + appInfo.getPackageName() + " locktype:" + appInfo.getLockType()
                                        + " addlocktime:" + appInfo.getAddLockTime()
                                        + " isvalid:" + appInfo.getIsValid());
                        break;
                }
            }

        }
        synchronized (lockedApps) {
            lockedApps = infoMap;
        }
    }

    /**
     * Forwards check types 0 and 1 to AuthenticationManager with the string form of obj, so obj
     * must be non-null; any other type throws IllegalArgumentException.
     */
    public boolean doCheck(int checkType, Object obj) {
        switch (checkType) {
            case 0:
                return AuthenticationManager.getInstance().doCheck(checkType, (Object) obj.toString());
            case 1:
                return AuthenticationManager.getInstance().doCheck(checkType, (Object) obj.toString());
            default:
                Logger.verbose(logTag, "doCheck. The checkType is not defined");
                throw new IllegalArgumentException(logTag + "doCheck. The checkType is not defined");
        }
    }

    public void setUnlockedPackage(String packageName) {
        this.unlockedPackage = packageName;
    }

    /**
     * Same as setUnlockedPackage, but also records the current wall-clock time in unlockTime.
     */
    public void setUnlockedPackageAt(String packageName) {
        this.unlockedPackage = packageName;
        unlockTime = System.currentTimeMillis();
    }
}
