/*
 * Application entry point that splits start-up by process name. The main process restores backups,
 * builds the shared components, tracks activity lifecycles and checks for an auto-update. The
 * :MiguanService process only starts the config engine and the app manager. A static instance set
 * in the constructor backs getInstance, getAppContext and getComponents, so they must not be used
 * before the framework constructs this object. getComponents throws if called that early. If the
 * process name cannot be read, no module set-up happens.
 */
package com.baidu.privacy.controler;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.privacy.common.base.ActivityStateTracker;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.module.applock.appmanager.AppManager;
import com.baidu.privacy.module.crash.CrashHandler;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.NetworkUtil;
import com.baidu.privacy.util.BackupManager;
import com.baidu.privacy.util.ProcessUtil;
import com.baidu.security.datareport.DataReporter;
import com.baidu.security.datareport.app.ReportApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppMain extends ReportApplication {
    /**
     * Assigned in the constructor, which runs before onCreate, so components are reachable during
     * every later start-up step.
     */
    private static AppMain instance;
    private static final String tag = AppMain.class.getSimpleName();
    private CrashHandler moduleManager;
    private final ComponentManager components = new ComponentManager();
    /**
     * Set by ComponentManager.initModules so the data store is started at most once per process.
     */
    boolean initialized = false;
    private ActivityStateTracker lifecycleCallbacks = null;

    public AppMain() {
        instance = this;
    }

    @Override
    public void onCreate() {
        Logger.info(tag, "onCreate()：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH).format(new Date()));
        // A null Resources object is treated as the app being replaced; the process is killed and
        // super.onCreate is never reached.
        if (checkAppReplacingState()) {
            Logger.info(tag, "onCreate() exit：reason: checkAppReplacingState() = true");
            return;
        }
        super.onCreate();
        // The crash handler is installed before any process-specific set-up.
        this.moduleManager = CrashHandler.getInstance(this);
        this.moduleManager.install();
        String processName = ProcessUtil.getProcessName(this, Process.myPid());
        Logger.debug(tag, "process name: " + processName + ", process id: " + Process.myPid());
        // Any process with a non-empty name requests idle work below, even one that matches
        // neither branch.
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals("com.baidu.privacy")) {
                initMainProcess();
                this.lifecycleCallbacks = new ActivityStateTracker();
                registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                checkAutoUpdate();
            } else if (processName.endsWith(":MiguanService")) {
                // The main process starts the config engine inside initMainProcess instead, so
                // each process starts it once here.
                getComponents().config.start(this);
                AppManager.getInstance().init(this);
            }
            Logger.debug(tag, String.valueOf(AppHelper.getInstance().getCache().size()));
            getComponents().config.requestIdleWork();
        }
    }

    private void checkAutoUpdate() {
        // autoupdate is reset to "false" before every check; AutoUpdateListener sets it to "true"
        // only when the server answers s = "1", and without a network it stays "false".
        AppSettings.getInstance().saveSetting(getInstance(), "autoupdate", "false");
        if (NetworkUtil.isNetworkConnected(getInstance())) {
            getComponents().updater.checkUpgrade(2, new AutoUpdateListener(this));
        }
    }

    /**
     * Order matters: backups are restored before the environment is built, the environment
     * (handler, upgrade service) exists before modules start, and the use count is loaded before
     * isFirstUse is read.
     */
    public void initMainProcess() {
        BackupManager.getInstance().restoreAll();
        this.components.initEnvironment();
        AppManager.getInstance().init(this);
        getComponents().initModules();
        AppSettings.getInstance().loadUseCount(this);
        if (AppSettings.getInstance().isFirstUse()) {
            Logger.debug("DataReporter", "1140001");
            DataReporter.getInstance().reportCount(1140, 1140001, 1);
        }
        getComponents().config.start(getInstance());
    }

    @Override
    public void onTerminate() {
        // Stops the data store and config engine before the lifecycle tracker is unregistered and
        // the framework finishes termination.
        this.components.dataStore.shutdown();
        this.components.config.shutdown();
        unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Returns true only after killing the current process, telling onCreate to skip all
     * initialisation.
     */
    private boolean checkAppReplacingState() {
        if (getResources() != null) {
            return false;
        }
        Logger.warn(tag, "app is replacing...kill");
        Process.killProcess(Process.myPid());
        return true;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AppMain getInstance() {
        return instance;
    }

    public static ComponentManager getComponents() {
        return instance.components;
    }
}
