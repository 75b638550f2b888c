/*
 * Keeps a process-wide, in-memory view of apps split into locked and unlocked lists, plus two
 * pending lists that collect checked items until they are applied. All state lives in static
 * collections behind a lazily created singleton, which also subscribes to AppManager package
 * events through LockEventRelay. load() clears everything and submits a ToggleTask; its runs feed
 * records in through addAppRecord and finally mark the data loaded. applyLocks, applyUnlocks and
 * applyLockStateByName each submit a task that writes the AppInfo flag, then update the lists at
 * once through updateLockState. Install and removal events keep the lists and the registered
 * listeners in step.
 */
package com.baidu.privacy.module.appmgr.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.baidu.privacy.callback.AppLockListener;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.applock.appmanager.AppChangeListener;
import com.baidu.privacy.module.applock.appmanager.AppEvent;
import com.baidu.privacy.module.applock.appmanager.AppInfo;
import com.baidu.privacy.module.applock.appmanager.AppManager;
import com.baidu.privacy.module.applock.appmanager.PackageChangeEvent;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockTable;
import com.baidu.privacy.module.appmgr.task.RootCheckTask;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AppLockManager {
    private static final String TAG = AppLockManager.class.getSimpleName();

    /**
     * Both pending lists are filled by setPendingUnlock/setPendingLock and drained by
     * applyUnlocks/applyLocks. AppItem has no equals override, so removal from any of these lists
     * matches by instance.
     */
    private static List pendingUnlock = new ArrayList();
    private static List pendingLock = new ArrayList();
    private static List lockedApps = new ArrayList();
    private static List unlockedApps = new ArrayList();
    /**
     * allAppRecords and appRecordMap hold the AppInfo records behind the items. appRecordMap,
     * keyed by package name, is what stops a package being added twice.
     */
    private static List allAppRecords = new ArrayList();
    /**
     * Package-private so PackageLockTask can resolve an AppInfo by name when it runs.
     */
    static HashMap appRecordMap = new HashMap();
    private static HashMap appItemMap = new HashMap();
    /**
     * ToggleTask sets loaded when a sync finishes. syncing is true between ToggleTask's start and
     * finish runs, and load() does nothing while it is true.
     */
    static boolean loaded = false;
    static boolean syncing = false;
    private static AppLockManager instance = null;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and notifies it once.
     */
    static HashSet listeners = new HashSet();
    /**
     * The single listener from setListener; ToggleTask notifies it before the listeners in the
     * set.
     */
    AppLockListener listener;
    private boolean hasPendingSync = false;
    private boolean hasPendingRefresh = false;
    /**
     * Registered with AppManager only once, in getInstance.
     */
    private static AppChangeListener lockEventListener = new LockEventRelay();
    /**
     * Makes ToggleTask start the DataReportTask only on the first finished load of this instance.
     */
    boolean cacheWarmed = false;

    /**
     * Synchronized, so concurrent first calls still create one instance and register the relay
     * once.
     */
    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
            AppManager.getInstance().addListener(lockEventListener);
        }
        return instance;
    }

    public void setListener(AppLockListener listener) {
        this.listener = listener;
        Logger.verbose(TAG, "OnAddAppListener " + listener);
    }

    public void addListener(AppLockListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppLockListener listener) {
        listeners.remove(listener);
    }

    /**
     * Skipped while a sync is running. Otherwise the state is cleared first, so records from the
     * new sync do not mix with stale ones. The result of the submission is ignored.
     */
    public void load() {
        if (!syncing) {
            resetState();
            ToggleTask toggleTask = new ToggleTask(this, null, 0, null, SystemClock.elapsedRealtime());
            Context context = AppMain.getInstance().getApplicationContext();
            if (AppMain.getComponents().appManager.submitAppLockTask(toggleTask, context) == null) {
                // 提交结果未使用
            }
        }
    }

    public boolean isPackageInstalled(String pkgName) {
        // Null or empty names count as not installed without asking PackageManager. Otherwise a
        // NameNotFoundException means not installed.
        if (pkgName != null && !"".equals(pkgName)) {
            try {
                PackageManager pm = AppMain.getInstance().getPackageManager();
                pm.getApplicationInfo(pkgName, 8192);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public void saveLockedAppInfo(LockedAppInfo appInfo) {
        AppLockTable.updateInfo(AppMain.getInstance().getBaseContext(), appInfo);
    }

    // 清空所有列表与映射，并重置加载状态
    private void resetState() {
        pendingUnlock.clear();
        pendingLock.clear();
        lockedApps.clear();
        unlockedApps.clear();
        allAppRecords.clear();
        appRecordMap.clear();
        appItemMap.clear();
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // 处理应用安装与卸载事件
    public void onLockEvent(AppEvent evt) {
        // Only types 2 and 3 change state. Types 4 and 5 only cast the event, and every other type
        // is ignored.
        switch(evt.type) {
            case 0:
            case 1:
            default:
                break;
            case 2:
                PackageChangeEvent event = (PackageChangeEvent)evt;

                try {
                    Context context = AppMain.getInstance().getApplicationContext();
                    PackageManager pm = context.getPackageManager();
                    // If the package is already gone when the event is handled, the exception is
                    // printed and the event is dropped.
                    PackageInfo packageInfo = pm.getPackageInfo(event.pkgName, 0);
                    AppInfo app = new AppInfo(packageInfo);
                    app.appName = AppManager.getInstance().getLabel(packageInfo.packageName);
                    LockedAppInfo lockedAppInfo = AppManager.getInstance().getLockedAppInfo(app.packageName);
                    if(lockedAppInfo != null) {
                        // 之前已加锁的应用，按原加锁类型恢复记录
                        app.lastUsedTime = lockedAppInfo.getAddLockTime();
                        // The add is skipped if the package is already recorded, but the listeners
                        // are still notified.
                        addAppRecordWithType(app, lockedAppInfo.getLockType());
                        Iterator listenerIterator = listeners.iterator();

                        while (listenerIterator.hasNext()) {
                            AppLockListener appListener = (AppLockListener)listenerIterator.next();
                            appListener.onAppLocked();
                        }
                    } else {
                        addAppRecord(app);
                        Iterator listenerIterator = listeners.iterator();

                        while (listenerIterator.hasNext()) {
                            AppLockListener appListener = (AppLockListener)listenerIterator.next();
                            appListener.onAppAdded();
                        }
                    }

                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                AppInfo removedApp = null;
                // Linear scan for the AppInfo. If none matches, removedApp stays null and
                // remove(null) leaves the list unchanged.
                Iterator recordIterator = allAppRecords.iterator();

                while(recordIterator.hasNext()) {
                    AppInfo record = (AppInfo) recordIterator.next();
                    if(record.packageName.equals(((PackageChangeEvent) evt).pkgName)) {
                        removedApp = record;
                        break;
                    }
                }

                allAppRecords.remove(removedApp);
                appRecordMap.remove(((PackageChangeEvent)evt).pkgName);
                // The item is null for a package that was never recorded; then neither remove
                // below succeeds and no listener is called.
                AppItem item = (AppItem) appItemMap.get (((PackageChangeEvent) evt).pkgName);
                // Only a package that was in lockedApps has its stored LockedAppInfo marked with
                // setIsValid(0) and written back through AppLockTable.
                if(lockedApps.remove(item)) {
                    pendingLock.remove(item);
                    Iterator listenerIterator = listeners.iterator();

                    while (listenerIterator.hasNext()) {
                        AppLockListener l = (AppLockListener)listenerIterator.next();
                        l.onLockRemoved();
                    }

                    LockedAppInfo lockedInfo = AppManager.getInstance().getLockedAppInfo(((PackageChangeEvent) evt).pkgName);
                    lockedInfo.setIsValid(0);
                    AppLockTable.updateInfo(AppMain.getInstance().getBaseContext(), lockedInfo);
                }

                // An item can be in both lists (see addAppRecord), so this check runs
                // independently of the one above and fires its own callback.
                if(unlockedApps.remove(item)) {
                    pendingUnlock.remove(item);
                    Iterator listenerIterator = listeners.iterator();

                    while (listenerIterator.hasNext()) {
                        AppLockListener l = (AppLockListener)listenerIterator.next();
                        l.onUnlockRemoved();
                    }
                }

                // The map entry is removed last because the lookups above need it.
                appItemMap.remove(((PackageChangeEvent) evt).pkgName);
                break;
            case 4:
            case 5:
                // 这类事件同样须为包事件
                event = (PackageChangeEvent) evt;
                break;
        }

    }

    // 添加应用记录，并按加锁状态放入对应列表
    public void addAppRecord(Object record) {
        AppInfo appInfo = (AppInfo) record;
        // A package already in appRecordMap returns with no change, so repeated events or records
        // add nothing.
        if(!appRecordMap.containsKey(appInfo.packageName)) {
            allAppRecords.add(appInfo);
            appRecordMap.put(appInfo.packageName, appInfo);
            boolean lockFlag = hasLockFlag(appInfo);
            int lockType = computeLockType(appInfo);
            boolean systemApp;
            // A usageCount of exactly 1 is what sets systemApp.
            if(appInfo.usageCount == 1) {
                systemApp = true;
            } else {
                systemApp = false;
            }

            // Source fields map as follows: lockTime gets lastUsedTime, dataSize gets cacheSize,
            // and lastUsed gets lastUpdateTime. checked always starts false.
            AppItem item = new AppItem(appInfo.packageName, appInfo.appName, appInfo.icon, lockType, appInfo.lastUsedTime, appInfo.cacheSize, false, lockFlag, appInfo.lastUpdateTime, systemApp);
            // A locked item whose usageCount is not 1 also goes into unlockedApps, so the two list
            // sizes need not add up to the record count.
            if(lockFlag) {
                lockedApps.add(item);
                if(appInfo.usageCount != 1) {
                    unlockedApps.add(item);
                }
            } else {
                unlockedApps.add(item);
            }

            appItemMap.put(appInfo.packageName, item);
        }

    }

    /**
     * Same as addAppRecord, except that locked is forced true and the caller supplies the lockType
     * instead of it being derived from flags. onLockEvent uses this to restore a package that
     * already had a lock record.
     */
    public void addAppRecordWithType(Object record, int lockType) {
        AppInfo appInfo = (AppInfo) record;
        if(!appRecordMap.containsKey(appInfo.packageName)) {
            allAppRecords.add(appInfo);
            appRecordMap.put(appInfo.packageName, appInfo);
            boolean systemApp = false;
            if(appInfo.usageCount == 1) {
                systemApp = true;
            }

            AppItem item = new AppItem(appInfo.packageName, appInfo.appName, appInfo.icon, lockType, appInfo.lastUsedTime, appInfo.cacheSize, false, true, appInfo.lastUpdateTime, systemApp);
            lockedApps.add(item);
            if(appInfo.usageCount != 1) {
                unlockedApps.add(item);
            }

            appItemMap.put(appInfo.packageName, item);
        }

    }

    // 获取locktype
    public int computeLockType(AppInfo appInfo) {
        // Flag 4 alone gives 4; flag 4 with 16 gives 20; flag 4 with 32 but not 16 gives 36. 16 is
        // checked first, so 4+16+32 gives 20, and without flag 4 the result is 0 whatever else is
        // set.
        byte lockType = 0;
        if(appInfo.hasFlag(4)) {
            lockType = 4;
            if(appInfo.hasFlag(16)) {
                lockType = 20;
            } else if(appInfo.hasFlag(32)) {
                lockType = 36;
            }
        }

        return lockType;
    }

    public boolean hasLockFlag(AppInfo appInfo) {
        return appInfo.hasFlag(4);
    }


    public void setPendingUnlock(AppItem item, boolean checked) {
        // checked is set before the list changes. ArrayList allows duplicates, so checking an item
        // twice queues it twice, and one uncheck removes only the first copy.
        item.checked = checked;
        try {
            if(checked) {
                pendingUnlock.add(item);
            } else {
                pendingUnlock.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("can not find the " + item.packageName + " related appStructure information");
        }
    }

    public void setPendingLock(AppItem item, boolean checked) {
        item.checked = checked;
        try {
            if(checked) {
                pendingLock.add(item);
            } else {
                pendingLock.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("can not find the " + item.packageName + " related appStructure information");
        }
    }

    public void setPendingLockByName(String packageName, boolean checked) {
        // Unknown package names give a null item, so the next line throws NullPointerException
        // outside the try.
        AppItem item = (AppItem) appItemMap.get(packageName);
        item.checked = checked;
        try {
            if(checked) {
                pendingLock.add(item);
            } else {
                pendingLock.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("can not find the " + item.packageName + " related appStructure information");
        }
    }

    public int getPendingUnlockCount() {
        return pendingUnlock.size();
    }

    public int getPendingLockCount() {
        return pendingLock.size();
    }

    public void clearPendingLock() {
        // Items are unchecked before the clear, so none stays marked checked once it leaves the
        // queue.
        Iterator iterator = pendingLock.iterator();

        while(iterator.hasNext()) {
            AppItem item = (AppItem)iterator.next();
            item.checked = false;
        }

        pendingLock.clear();
    }

    public void clearPendingUnlock() {
        Iterator iterator = pendingUnlock.iterator();

        while(iterator.hasNext()) {
            AppItem item = (AppItem)iterator.next();
            item.checked = false;
        }

        pendingUnlock.clear();
    }

    public void refreshLockQueue(boolean checked) {
        // Rebuilds pendingLock from lockedApps. With true, every locked item is queued and
        // checked; with false, the queue ends empty and every locked item is unchecked.
        this.clearPendingLock();
        Iterator iterator = lockedApps.iterator();

        while(iterator.hasNext()) {
            AppItem item = (AppItem)iterator.next();
            this.setPendingLock(item, checked);
        }

    }

    public void applyUnlocks() {
        // Each pending item is submitted through applyLockChange with lock=true and type 4, and
        // two report events are sent. Any failure is rethrown as IllegalArgumentException, which
        // stops the loop before pendingUnlock is cleared.
        Iterator iterator = pendingUnlock.iterator();

        while(iterator.hasNext()) {
            AppItem item = (AppItem)iterator.next();

            try {
                String packageName = item.packageName;
                AppInfo appInfo = (AppInfo)appRecordMap.get(packageName);
                this.applyLockChange(appInfo, true, 4);
                DataReporter.getInstance().report(1060, new Object[]{Integer.valueOf(1060010), packageName});
                DataReporter.getInstance().report(1060, new Object[]{Integer.valueOf(1060012), packageName});
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("can not find the " + item.packageName + " related AppItemInfo information");
            }
        }

        // Both counts are reported before clearPendingUnlock, which empties the list they read.
        DataReporter.getInstance().report(1060, new Object[]{Integer.valueOf(1060008), Integer.valueOf(pendingUnlock.size())});
        DataReporter.getInstance().report(1060, new Object[]{Integer.valueOf(1060011), Integer.valueOf(pendingUnlock.size())});
        this.clearPendingUnlock();
    }

    public void applyLocks() {
        // Items with lockType 36 also start a RootCheckTask before their change is submitted with
        // lock=false and type 0. The count is reported only when the queue is non-empty.
        Iterator iterator = pendingLock.iterator();

        while(iterator.hasNext()) {
            AppItem item = (AppItem)iterator.next();

            try {
                String packageName = item.packageName;
                if(item.lockType == 36) {
                    RootCheckTask task = new RootCheckTask(AppMain.getInstance(), 2, 3, packageName, null);
                    task.execute(new Void[0]);
                }

                AppInfo appInfo = (AppInfo)appRecordMap.get(packageName);
                this.applyLockChange(appInfo, false, 0);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("can not find the " + item.packageName + " related AppItemInfo information");
            }
        }

        if(pendingLock.size() > 0) {
            DataReporter.getInstance().report(1060, new Object[]{Integer.valueOf(1060009), Integer.valueOf(pendingLock.size())});
            Logger.debug(TAG, "abc datareport 1060009" + pendingLock.size());
        }

        this.clearPendingLock();
    }

    // applyUnlocks中调用
    public void applyLockChange(AppInfo appInfo, boolean lock, int lockType) {
        // The flag is written by LockStateTask when it runs. The lists are updated right after
        // submission, without checking the task's outcome.
        LockStateTask lockTask = new LockStateTask(this, null, 0, null, null, appInfo, lockType, lock);
        Context context = AppMain.getInstance().getApplicationContext();
        AppMain.getComponents().appManager.submitCommandTask(lockTask, context, appInfo.packageName, lock, lockType);
        this.updateLockState(appInfo.packageName, lockType, lock);
    }

    // 更新内存中的加锁状态
    public void updateLockState(String packageName, int lockType, boolean lock) {
        // An unknown package gives a null item and throws here. The contains checks keep each list
        // free of duplicate entries.
        AppItem item = (AppItem)appItemMap.get(packageName);
        item.checked = false;
        if(lock) {
            if(!lockedApps.contains(item)) {
                lockedApps.add(item);
            }

            if(unlockedApps.contains(item)) {
                unlockedApps.remove(item);
            }

            // Locking stamps lockTime with wall-clock time and sets systemApp true. Unlocking
            // resets only locked and lockType and leaves lockTime and systemApp as they were.
            item.locked = true;
            item.lockType = lockType;
            item.lockTime = System.currentTimeMillis();
            item.systemApp = true;
        } else {
            if(lockedApps.contains(item)) {
                lockedApps.remove(item);
            }

            if(!unlockedApps.contains(item)) {
                unlockedApps.add(item);
            }

            item.locked = false;
            item.lockType = 0;
        }

    }

    public void applyLockStateByName(String packageName, boolean lock, int lockType) {
        // One event is reported when locking to type 20. The next check reads the item's type
        // before updateLockState overwrites it, so it reports when the item was previously type
        // 20.
        if(lock && lockType == 20 && packageName != null) {
            DataReporter.getInstance().report(1060, new Object[]{Integer.valueOf(1060005), packageName});
        }

        if(((AppItem)appItemMap.get(packageName)).lockType == 20 && packageName != null) {
            DataReporter.getInstance().report(1060, new Object[]{Integer.valueOf(1060006), packageName});
        }

        // PackageLockTask resolves the AppInfo by name only when it runs, not now.
        PackageLockTask lockTask = new PackageLockTask(this, null, 0, null, null, packageName, lockType, lock);
        Context context = AppMain.getInstance().getApplicationContext();
        AppMain.getComponents().appManager.submitCommandTask(lockTask, context, packageName, lock, lockType);
        this.updateLockState(packageName, lockType, lock);
    }

    /**
     * Returns the live static lists, so changes by the caller alter the manager's state.
     */
    public List getLockedApps() {
        return lockedApps;
    }

    public List getUnlockedApps() {
        return unlockedApps;
    }

    public int getUnlockedCount() {
        return unlockedApps.size();
    }

    public int getLockedCount() {
        return lockedApps.size();
    }

    public HashMap getAppRecordMap() {
        // A shallow copy of appItemMap (package name to AppItem): the map is new, but the AppItem
        // instances are shared.
        HashMap map = new HashMap();
        map.putAll(appItemMap);
        return map;
    }

    public int getStoredLockCount() {
        return AppManager.getInstance().countEnabledLocked();
    }

}
