/*
 * Keeps an in-memory catalogue of packages, keyed by package name and indexed by uid, and keeps it
 * current from package and external-storage broadcasts. init stores the application context, binds
 * a service, registers PackageReceiver and queues initAppList on a single-thread executor.
 * initAppList fills the catalogue only while it is empty, so later lookups through getAppInfo or
 * postMatchingApps reuse it. Each broadcast handler updates appMap under that map's monitor and
 * then posts an event to a private HandlerThread, where notifyListeners calls the weakly held
 * listeners. Lock rows are read separately into lockedInfoMap by refreshLockedApps and overlaid on
 * app entries when postMatchingApps hands them to a caller's Handler. init must run before the
 * other calls, since context and packageManager are set only there.
 */
package com.baidu.privacy.module.applock.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.LruCache;
import android.util.SparseArray;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockTable;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.ReceiverRegistry;
import com.baidu.privacy.util.StringUtils;
import com.baidu.privacy.util.SystemQuery;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** App实体管理 */
public final class AppManager {
    private static final String TAG = AppManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object;
     * InitAppListTask also reads this field directly.
     */
    static volatile AppManager instance = null;

    Context context;
    private PackageManager packageManager;
    private String packageName;
    /**
     * Holds up to 100 icons keyed by package name; only successful loads are stored, so a fallback
     * icon is retried on the next call.
     */
    private LruCache<String, Drawable> iconCache = new LruCache<String, Drawable>(100);

    private String locale = null;
    /**
     * Replaced as a whole by refreshLockedApps rather than edited in place; holds only rows whose
     * lock type is 4, 20 or 36, one per package.
     */
    private HashMap<String, LockedAppInfo> lockedInfoMap = new HashMap<String, LockedAppInfo>();
    private boolean receiverRegistered = false;
    private final BroadcastReceiver receiver = new PackageReceiver(this);

    /**
     * Package name to AppInfo; its monitor also guards catalogue updates from the broadcast
     * handlers, getAppInfo and filterApps.
     */
    private final HashMap<String, AppInfo> appMap = new HashMap<String, AppInfo>();
    /**
     * uid to every package name sharing that uid, filled by indexApp and trimmed by unindexApp; a
     * set left empty stays in the array.
     */
    private final SparseArray<HashSet<String>> uidToApps = new SparseArray<HashSet<String>>();
    private final HashMap<String, Integer> appToUid = new HashMap<String, Integer>();
    /**
     * Collects uids of system apps indexed with recordChange true, which only initAppList passes.
     */
    private final HashSet<Integer> changedUids = new HashSet<Integer>();
    /**
     * Bound to the AppManagerWorker looper, so listener notifications run one at a time in the
     * order they were posted.
     */
    private Handler workHandler;
    /**
     * Guarded by its own monitor; each holder keeps its listener only weakly.
     */
    private final ArrayList<ListenerHolder> listeners = new ArrayList<ListenerHolder>();

    /**
     * Starts the worker thread whose Looper backs workHandler before any event can be posted.
     */
    private AppManager() {
        HandlerThread worker = new HandlerThread("AppManagerWorker");
        worker.start();
        workHandler = new Handler(worker.getLooper());

    }

    /**
     * Double-checked locking on the class object: the unsynchronized read avoids locking once the
     * instance exists, and the second check stops two racing threads from both constructing one.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }


    /**
     * The application context is kept so the singleton does not hold on to an Activity.
     * registerReceivers needs context set first, and the catalogue load then runs off the caller's
     * thread.
     */
    public void init(Context cxt) {
        this.context = cxt.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
        this.packageName = this.context.getPackageName();

        MiguanServiceClient.getInstance(cxt).bindService();
        instance.registerReceivers();
        ThreadPools.getSingleExecutor().execute(new InitAppListTask(this));
    }

    /**
     * Registers two filters with the same receiver; both go through ReceiverRegistry with the
     * stored application context.
     */
    public void registerReceivers() {
        Logger.debug(TAG, "listenSystemBroadcasts: " + String.valueOf(this.receiverRegistered));
        if (!receiverRegistered) {
            //        监听两个扩展存储可用与不可用
            IntentFilter mScIntentFilter = new IntentFilter();
            mScIntentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            mScIntentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            ReceiverRegistry.getInstance().registerReceiver(context, receiver, mScIntentFilter);

//        监听app安装，删除，更新，变化动作
            IntentFilter pkgInstallIntentFilter = new IntentFilter();
            pkgInstallIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            pkgInstallIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            pkgInstallIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            pkgInstallIntentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would not
            // match them; the external-storage actions carry no data, which is why they need the
            // separate filter above.
            pkgInstallIntentFilter.addDataScheme("package");
            ReceiverRegistry.getInstance().registerReceiver(context, receiver, pkgInstallIntentFilter);
        }
    }

    /**
     * Entry point from PackageReceiver; routes by action, and both external-storage actions share
     * one handler that reads the action again to tell available from unavailable.
     */
    void dispatchBroadcast(Context ctx, Intent intent) {
        String action = intent.getAction();
        Logger.debug(TAG, "receive " + action);
        if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            onExternalAppsChanged(ctx, intent);
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            onExternalAppsChanged(ctx, intent);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            onPackageAdded(ctx, intent);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            onPackageRemoved(ctx, intent);
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            onPackageReplaced(ctx, intent);
        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            onPackageChanged(ctx, intent);
        }
    }

    /**
     * DEFAULT counts as enabled because it means the manifest value applies. A package that is not
     * installed makes getEnabledSetting return 0, which equals COMPONENT_ENABLED_STATE_DEFAULT, so
     * it is reported as enabled too.
     */
    private boolean isAppEnabled(String pkgName) {
        int s = getEnabledSetting(pkgName);
        return s == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || s == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    private int getEnabledSetting(String pkgName) {
        // Stays 0 when the package is unknown, because the exception below is swallowed.
        int result = 0;
        try {
            result = context.getPackageManager().getApplicationEnabledSetting(pkgName);
        } catch (IllegalArgumentException e) {
            // not installed
        }
        return result;
    }

    /**
     *    获取应用图标, 加载失败时返回默认图标
     */
    public Drawable getIcon(String pkg, Drawable defaultIcon) {
        // A cache hit returns at once; on a miss the icon is loaded from PackageManager and cached
        // only if loading succeeds.
        Drawable icon = iconCache.get(pkg);
        if (icon == null) {
            try {
                icon = packageManager.getPackageInfo(pkg, 0).applicationInfo.loadIcon(packageManager);
                iconCache.put(pkg, icon);
            } catch (Exception e) {
                Logger.verboseWithThrowable(TAG, "failed to load ic_launcher: " + pkg, e);
                if (defaultIcon != null) {
                    icon = defaultIcon;
                } else {
                    // getDrawable(int, Theme) exists from API 21, where the one-argument form is
                    // deprecated; a null theme loads the drawable without theme attributes.
                    if (Build.VERSION.SDK_INT >= 21) {
                        icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon, null);
                    } else {
                        icon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                    }
                }
            }
        }
        return icon;
    }

    /**
     *      获取app名字, 失败时返回包名
     */
    public String getLabel(String name) {
        // Starts as the package name so that a NameNotFoundException returns the name unchanged;
        // other exceptions from loading propagate to the caller.
        String label = name;
        try {
            PackageInfo pkgInfo = packageManager.getPackageInfo(name, 0);
            CharSequence label2 = pkgInfo.applicationInfo.loadLabel(packageManager);
            label = StringUtils.trimLeadingNbsp(label2.toString());
        } catch (PackageManager.NameNotFoundException e) {
            Logger.verboseWithThrowable(TAG, "failed to load label: " + name, e);
            e.printStackTrace();
        }
        return label;
    }

    /**
     *    应用列表为空时加载所有应用
     */
    final synchronized void initAppList() {
        Logger.debug(TAG, "initAppList: " + String.valueOf(appMap.size()));
        refreshLockedApps();
        if (appMap.size() == 0) {
//            异步加载数据
            submitLoad();
            if (null == locale) {
                locale = context.getResources().getConfiguration().locale.toString();
            }
            //    不将系统桌面作为应用锁过滤至列表：
            Set<String> launcherSet = new HashSet<String>();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> list = packageManager.queryIntentActivities(homeIntent, 0);
            for (ResolveInfo info : list) {
                launcherSet.add(info.activityInfo.packageName);
            }
// 已安装应用
            List<PackageInfo> piList = SystemQuery.getInstalledPackages(packageManager, 0);
            for (PackageInfo pi : piList) {
                try {
                    if (!launcherSet.contains(pi.packageName)) {
                        AppInfo newInfo = new AppInfo(pi);
                        // Flag 1 records the enabled state from isAppEnabled; a label is loaded
                        // here but not for the second pass.
                        newInfo.setFlag(1, isAppEnabled(pi.packageName));
                        newInfo.appName = getLabel(pi.packageName);
                        appMap.put(pi.packageName, newInfo);
                        indexApp(pi.packageName, newInfo, true);
                    }
                } catch (Exception e) {
                    // Assertions are off unless enabled, so a package that throws is simply
                    // skipped and the loop continues with the next one.
                    assert (false);
                }
            }
// 已卸载应用
            piList = SystemQuery.getInstalledPackages(packageManager, PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo pi : piList) {
                if (!launcherSet.contains(pi.packageName)) {
                    if (appMap.containsKey(pi.packageName)) {
                        continue;
                    }
                    try {
                        AppInfo newInfo = new AppInfo(pi);
                        newInfo.setFlag(8, false);
                        newInfo.setFlag(1, isAppEnabled(pi.packageName));
                        appMap.put(pi.packageName, newInfo);
                        indexApp(pi.packageName, newInfo, true);
                    } catch (Exception e) {
                        assert (false);
                    }

                }
            }

        }
    }

    /**
     * A uid of -1 from AppInfo skips indexing entirely. SparseArray.append accepts any key, taking
     * a fast path when keys arrive in increasing order.
     */
    private void indexApp(String name, AppInfo info, boolean recordChange) {
        int uid = info.getUid();
        if (uid != -1) {
            HashSet<String> apps = uidToApps.get(uid);
            if (apps == null) {
                apps = new HashSet<String>();
                uidToApps.append(uid, apps);
            }
            apps.add(name);
            appToUid.put(name, uid);
            if (recordChange && info.isSystemApp()) {
                changedUids.add(uid);
            }
        }
    }

    /**
     * The uid comes from the broadcast's EXTRA_UID, so a missing extra gives -1, the lookup misses
     * and only a warning is logged.
     */
    private void unindexApp(String name, int uid) {
        HashSet<String> apps = uidToApps.get(uid);
        if (apps != null) {
            apps.remove(name);
        } else {
            assert (false);
            Logger.warn(TAG, "uid not found when remove: " + uid + ", pkg: " + name);
        }
    }

    /**
     * 遍历过滤后的应用,批量发送有启动入口的应用, 返回发送个数
     */
    public int postMatchingApps(Handler handler, FileTask controller, SearchOptions opt) {
        initAppList();
        int count = 0;
        ArrayList<AppInfo> applist = filterApps(opt);
        for (AppInfo info : applist) {
            boolean launcherApp = getInstance().isLauncherApp(info.getPackageName());
            if (launcherApp) {
                LockedAppInfo mLockedAppInfo = lockedInfoMap.get(info.getPackageName());
                if (null != mLockedAppInfo) {
                    // The lock type value itself is passed as the flag argument and set when
                    // non-zero; for a row with lock type 36 this calls setFlag(36, true).
                    info.setFlag(mLockedAppInfo.getLockType(), mLockedAppInfo.getLockType() != 0);
                    info.cacheSize = mLockedAppInfo.getOpenTimes();
                    info.dataSize = mLockedAppInfo.getLockTimes();
                    info.lastUsedTime = mLockedAppInfo.getAddLockTime();
                    info.usageCount = mLockedAppInfo.getIsValid();
                } else {
                    // Apps with no entry in lockedInfoMap have flag 4 cleared.
                    info.setFlag(4, false);
                }
                handler.post(new SearchTask(this, new AppInfo(info), 0, controller, null));
                count++;
            }
        }
        return count;
    }

    /**
     * 过滤应用
     */
    private ArrayList<AppInfo> filterApps(SearchOptions opt) {
        ArrayList<AppInfo> results = new ArrayList<AppInfo>();
        synchronized (appMap) {
            Iterator<Map.Entry<String, AppInfo>> it = appMap.entrySet().iterator();
            while (it.hasNext()) {
                AppInfo info = it.next().getValue();
                if ((opt.onlySystem && !info.hasFlag(8)) ||
                        (opt.onlyLaunchable && !info.hasFlag(1)) || (opt.includeUser == false && info.isSystemApp() && (!opt.includeDisabled || !info.isOnExternalStorage())) || (opt.includeSelf == false && info.packageName.equals(packageName))) {
                    continue;
                }
                results.add(info);
            }
        }
        return results;
    }

    /**
     * 获取应用详细信息
     */
    public AppInfo getAppInfo(String pkg, boolean systemOnly, boolean launchableOnly) {
        synchronized (appMap) {
            initAppList();
            AppInfo info = appMap.get(pkg);
            if (info != null) {
                if ((systemOnly && !info.hasFlag(8)) || (launchableOnly && !info.hasFlag(1))) {
                    info = null;
                }
            }
            return info;
        }
    }

    /**
     * 从上锁app的列表找到目标锁状态app
     */
    public LockedAppInfo getLockedAppInfo(String pkg) {
        refreshLockedApps();
        return this.lockedInfoMap.get(pkg);
    }

    /**
     * Requires flag 8 only; flag 1 is not checked because launchableOnly is passed as false.
     */
    public AppInfo getLaunchableApp(String pkg) {
        return getAppInfo(pkg, true/* system only */, false/* any */);
    }

    /**
     * 从系统获取单个应用的包信息, 失败时返回null
     */
    private AppInfo fetchPackageInfo(String pkg) {
        AppInfo mAppInfo;
        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(pkg, 0);
            mAppInfo = (pi != null ? new AppInfo(pi) : null);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Logger.verboseWithThrowable(TAG, "failed to get package info from system(0): " + pkg, e);
            try {
//                MATCH_UNINSTALLED_PACKAGES 与 GET_UNINSTALLED_PACKAGES 仅参数名不同，值相同，都是8192
                pi = packageManager.getPackageInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                mAppInfo = (pi != null ? new AppInfo(pi) : null);
            } catch (android.content.pm.PackageManager.NameNotFoundException e2) {
                mAppInfo = null;
                Logger.verboseWithThrowable(TAG, "failed to get package info from system(GET_UNINSTALLED_PACKAGES): " + pkg, e2);
            }
        }
        return mAppInfo;
    }

    /**
     * 添加应用变化监听
     */
    public void addListener(AppChangeListener l) {
        if (l != null) {
            synchronized (listeners) {
                for (ListenerHolder h : listeners) {
                    if (h.listenerRef.get() == l) {
                        return;
                    }
                }
                listeners.add(new ListenerHolder(l));
            }
        } else {
            Logger.warn(TAG, "null listener not allowed");
        }
    }

    /**
     * 移除应用变化监听
     */
    public void removeListener(AppChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {

                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ListenerHolder holder = listeners.get(i);
                    if (holder.listenerRef.get() == listener) {
                        holder.removed = true;
                        listeners.remove(i);
                        return;
                    }
                }
            }
        } else {
            Logger.warn(TAG, "null listener not allowed");
        }
    }

    /**
     * Listeners run later on the worker thread, so the broadcast handler returns without waiting
     * for them.
     */
    private void postNotify(AppEvent event) {
        workHandler.post(new ListenerNotifyTask(this, event));
    }

    /**
     * 通知所有监听者, 并移除已被回收的监听者
     */
    void notifyListeners(AppEvent event) {
        Logger.debug(TAG, "notifyChanged: " + event);
        ArrayList<ListenerHolder> notifyList = new ArrayList<ListenerHolder>();
        synchronized (listeners) {
            int i = 0;
            // The index advances only when nothing was removed, so removing an entry does not skip
            // the one that shifts into its place.
            while (i < listeners.size()) {
                ListenerHolder holder = listeners.get(i);
                AppChangeListener l = holder.listenerRef.get();
                if (l == null) {
                    Logger.error(TAG, "listener leak found: " + holder.className);
                    listeners.remove(i);
                } else {
                    Logger.debug(TAG, "notify: " + holder.className);
                    notifyList.add(holder);
                    ++i;
                }
            }
            Logger.debug(TAG, "notify done, cur size: " + listeners.size());
        }
        for (ListenerHolder h : notifyList) {
            if (!h.removed) {
                AppChangeListener l = h.listenerRef.get();
                if (null != l) {
                    l.onAppChanged(event);
                }
            }
        }
    }

    /**
     * 处理应用安装广播
     */
    private void onPackageAdded(Context ctx, Intent intent) {

        // The data string looks like package:com.example.app, and its scheme-specific part is the
        // bare package name com.example.app.
        String pkg = URI.create(intent.getDataString()).getSchemeSpecificPart();
        Logger.debug(TAG, "onPackageAdded: " + pkg);
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // Additions that are part of an update are ignored here, since the same update also
        // delivers ACTION_PACKAGE_REPLACED.
        if (!replacing) {
            AppInfo info = fetchPackageInfo(pkg);
            if (info == null) {
                Logger.error(TAG, "Cannot get package info when added: " + pkg);
            } else {
                info.appName = getLabel(pkg);
                synchronized (appMap) {
                    // Running the full load before the put matters: putting into an empty map
                    // first would make initAppList skip its scan later, leaving the catalogue with
                    // one entry.
                    initAppList();
                    appMap.put(pkg, info);
                    indexApp(pkg, info, false);
                }
                postNotify(PackageChangeEvent.create(2, pkg, uid));
            }
        }
    }

    /**
     * Removals that are part of an update are skipped, and the full load runs before the removal
     * for the same reason as in onPackageAdded. The event is type 3 with the uid from the
     * broadcast.
     */
    private void onPackageRemoved(Context ctx, Intent intent) {
        String pkg = URI.create(intent.getDataString()).getSchemeSpecificPart();
        Logger.debug(TAG, "onPackageRemoved: " + pkg);
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (!replacing) {
            int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
            synchronized (appMap) {
                initAppList();
                appMap.remove(pkg);
                unindexApp(pkg, uid);
            }
            postNotify(PackageChangeEvent.create(3, pkg, uid));
        }
    }

    /**
     * The fresh AppInfo, with its label loaded, replaces the cached one without reindexing.
     */
    private void onPackageReplaced(Context ctx, Intent intent) {
        // Unlike onPackageAdded, EXTRA_REPLACING is not checked, and package info and label are
        // fetched before appMap's monitor is taken so those PackageManager calls do not hold it.
        // The event is type 4.
        String pkg = URI.create(intent.getDataString()).getSchemeSpecificPart();
        Logger.debug(TAG, "onPackageReplaced: " + pkg);
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        AppInfo info = fetchPackageInfo(pkg);
        if (info == null) {
            Logger.error(TAG, "Cannot get package info when replaced: " + pkg);
        } else {
            info.appName = getLabel(pkg);
            synchronized (appMap) {
                initAppList();
                appMap.put(pkg, info);
            }
            postNotify(PackageChangeEvent.create(4, pkg, uid));
        }
    }

    /**
     * 从map中获取应用 info, 更新可用状态并通知监听者
     */
    private void onPackageChanged(Context ctx, Intent intent) {
        // Reads appMap without its monitor and without calling initAppList, so before the first
        // load finishes the lookup misses and no type 5 event is posted.
        String pkg = URI.create(intent.getDataString()).getSchemeSpecificPart();
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        AppInfo info = appMap.get(pkg);
        if (info == null) {
            assert (false);
            Logger.error(TAG, "Cannot get package info when changed: " + pkg);
        } else {
            info.setFlag(1, isAppEnabled(pkg));
            postNotify(PackageChangeEvent.create(5, pkg, uid));
        }
    }

    /**
     * Both the package list and the uid list must be non-empty, or the broadcast is only logged;
     * the type 6 event carries both arrays as received.
     */
    private void onExternalAppsChanged(Context ctx, Intent intent) {
        String[] pkgList = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
        if (pkgList == null || pkgList.length == 0) {
            Logger.warn(TAG, "external apps changed, but no apps: " + intent.getDataString());
            return;
        }
        int[] uids = intent.getIntArrayExtra(Intent.EXTRA_CHANGED_UID_LIST);
        if (uids == null || uids.length == 0) {
            Logger.warn(TAG, "external apps changed, but no apps: " + Arrays.toString(pkgList) + ", uids: " + Arrays.toString(uids));
            return;
        }

        boolean available = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(intent.getAction());
        synchronized (appMap) {
            updateExternalApps(pkgList, available);
        }

        ExternalAppsEvent event = new ExternalAppsEvent();
        event.type = 6;
        event.available = available;
        event.pkgNames = pkgList;
        event.uids = uids;
        postNotify(event);
    }

    /**
     * Called with appMap's monitor held. When storage becomes available each package gets fresh
     * info, a label and an index entry; when it goes away the entry is kept with flag 8 cleared.
     * initAppList is not called here.
     */
    private void updateExternalApps(String[] pkgs, boolean available) {
        for (String pkg : pkgs) {
            if (available) {
                AppInfo info = fetchPackageInfo(pkg);
                if (info == null) {
                    Logger.warn(TAG, "failed to fetch package info when available: " + pkg);
                } else {
                    info.appName = getLabel(pkg);
                    appMap.put(pkg, info);
                    indexApp(pkg, info, false);
                }
            } else {
                AppInfo info = appMap.get(pkg);
                if (info != null) {
                    info.setFlag(8, false);
                }
            }
        }
    }

    /**
     * 判断应用是否有桌面启动入口, 查不到包信息时返回true
     * @param pkgname
     * @return
     */
    public boolean isLauncherApp(String pkgname) {

        try {
            // MATCH_UNINSTALLED_PACKAGES has the same value as GET_UNINSTALLED_PACKAGES, as noted
            // in fetchPackageInfo.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgname, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            Intent baseIntent = new Intent(Intent.ACTION_MAIN, null);
            baseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Restricting the MAIN/LAUNCHER query to this package means any matching activity in
            // it makes the result true.
            baseIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> apps = packageManager.queryIntentActivities(baseIntent, 0);
            if (apps.size() == 0) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Posts every match and then a SearchDoneTask with flags 1 to the same handler; because a
     * Handler runs posts in order, the done task arrives after all SearchTasks.
     */
    public void searchApps(Handler targetHandler, FileTask targetTask, Context context) {
        long startTime = SystemClock.elapsedRealtime();
        Logger.debug(TAG, "searchApps begine1: " + String.valueOf(startTime));
        SearchOptions searchOptions = new SearchOptions();
        searchOptions.includeUser = true;
        searchOptions.includeDisabled = true;
        postMatchingApps(targetHandler, targetTask, searchOptions);
        Logger.debug(TAG, "searchApps end1: " + String.valueOf(SystemClock.elapsedRealtime() - startTime));
        targetHandler.post(new SearchDoneTask(this, null, 1, targetTask, null));
        Logger.debug(TAG, "searchApps end2: " + String.valueOf(SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * 从数据库中加载锁状态信息,按包名去重
     */
    private List<LockedAppInfo> loadLockedApps() {
        List<LockedAppInfo> list = new ArrayList<LockedAppInfo>();
        Map<String, LockedAppInfo> m = new HashMap<String, LockedAppInfo>();
        List<LockedAppInfo> mLockAppInfos = AppLockTable.getAllInfos(context);
        for (LockedAppInfo lockedAppInfo : mLockAppInfos) {
            if (!m.containsKey(lockedAppInfo.getPackageName())) {
                list.add(lockedAppInfo);
                m.put(lockedAppInfo.getPackageName(), lockedAppInfo);
            }
        }
        return list;
    }

    /**
     * 刷新加锁应用缓存, 返回加锁应用个数
     */
    public int refreshLockedApps() {
        HashMap<String, LockedAppInfo> infoMap = new HashMap<String, LockedAppInfo>();
        List<LockedAppInfo> lockedAppList = loadLockedApps();
        if (null != lockedAppList) {
            for (LockedAppInfo info : lockedAppList) {
                if (info.getLockType() == 4 || info.getLockType() == 20 || info.getLockType() == 36) {
                    infoMap.put(info.getPackageName(), info);
                }
            }
        }
        synchronized (lockedInfoMap) {
            this.lockedInfoMap = infoMap;
        }
        return lockedInfoMap.size();
    }

    /**
     * 获取当前有效的加锁应用个数
     *
     * @return
     */
    public int countEnabledLocked() {
        refreshLockedApps();
        context.getPackageManager();
        HashMap<String, LockedAppInfo> map = new HashMap<String, LockedAppInfo>();
        synchronized (lockedInfoMap) {
            map.putAll(lockedInfoMap);
        }
        int count = 0;
        for (Map.Entry<String, LockedAppInfo> entry : map.entrySet()) {
            LockedAppInfo lockInfo = entry.getValue();
            if (lockInfo.getIsValid() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 刷新并返回加锁应用信息表
     *
     * @return
     */
    public HashMap<String, LockedAppInfo> getLockedAppMap() {
        refreshLockedApps();
        return this.lockedInfoMap;
    }

    /**
     * Passes a null target, flags 0 and null payload and callback to the task.
     */
    private void submitLoad() {
//        开启异步线程加载数据
        ThreadPools.getScheduledPool().submit(new LockedAppsLoadTask(this, null, 0, null, null));
    }
}
