/*
 * Polls the foreground activity about every 80 ms on a single-thread executor and tells registered
 * AppUpdateCallback listeners which package is in front. start schedules a StartDetectTask, and
 * each task calls handleMessage(1). Its resume step runs checkCurrentApp and schedules the next
 * RefreshDetectTask, so the loop keeps itself going until pause sets paused. Listeners live in a
 * shared list guarded by its own lock and are called on the executor thread from a copy of that
 * list.
 */
package com.baidu.privacy.module.applock;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.TopActivityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 监测前台运行程序的包名切换
 */
public class AppRunningDetector {

    /**
     * 日志tag
     */
    private static final String logTag = AppRunningDetector.class.getSimpleName();

    /**
     * 单一实例
     */
    private static AppRunningDetector instance = null;

    /**
     * 线程标记
     */
    public boolean detecting = false;
    /**
     * Set by pause and cleared by start; while it is true, resume neither polls nor reschedules,
     * which ends the loop.
     */
    public boolean paused = false;

    /**
     * 成员变量 Context
     */
    private Context context = null;

    /**
     * 当前应用的包名和上个应用的包名，只保存包名
     */
    private String lastPackage = "";
    /**
     * lastPackage is the last outside package that was reported; currentPackage is the latest poll
     * result.
     */
    private String currentPackage = "";

    /**
     * 成员变量==ActivityManager
     */
    private ActivityManager activityManager = null;

    /**
     * 成员变量ScheduledExecutorService，若为null，在start或resume中创建
     */
    private ScheduledExecutorService scheduler = null;

    /**
     * 最近一次调度的检测任务
     */
    private volatile ScheduledFuture<?> pendingTask = null;
    
    /**
     * Changes and iteration are done in synchronized blocks on the list itself.
     */
    private final List listeners = new ArrayList();

    /**
     * 获取实体
     */
    public static AppRunningDetector getInstance(Context context) {
        // Only the first call creates the detector; later contexts are ignored.
        if (instance == null) {
            instance = new AppRunningDetector(context);
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private AppRunningDetector(Context context) {
        Logger.verbose(logTag, "The AppRunningDetect 构造函数");
        this.context = context.getApplicationContext();
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 注册监听器
     */
    public boolean registerListener(com.baidu.privacy.module.applock.modal.AppUpdateCallback listener) {
        // Returns false for null or for a listener already present, compared by identity, so each
        // listener is stored at most once.
        if (listener == null) {
            Logger.verbose(logTag, "registerAppRunningDetectListener ---- The parameters must be not null. Please check it.");
            return false;
        }
        synchronized (listeners) {
            Iterator registedListener = listeners.iterator();
            while (registedListener.hasNext()) {
                if ((com.baidu.privacy.module.applock.modal.AppUpdateCallback) registedListener.next() == listener) {
                    return false;
                }
            }
            listeners.add(listener);
        }
        Logger.verbose(logTag, "registerAppRunningDetectListener ----" + listener + ". The listener size is "
                + listeners.size());
        return true;
    }

    /**
     * 解除注册监听器
     */
    public boolean unregisterListener(com.baidu.privacy.module.applock.modal.AppUpdateCallback listener) {
        Logger.verbose(logTag, "unregisterAppRunningDetectListener ----" + listener + ". The listener size is "
                + (listeners.size() - 1));
        synchronized (listeners) {
            // remove compares with equals and returns whether anything was removed.
            return listeners.remove(listener);
        }
    }

    /**
     * 发送消息
     */
    private void dispatchSwitch(String fromPackageName, String toPackageName) {
        // Copies the listeners under the lock and calls them after releasing it, so a callback
        // that registers or unregisters does not change the list during this iteration and does
        // not run while holding the lock.
        List activeListeners = new ArrayList();
        synchronized (listeners) {
            Iterator listener = listeners.iterator();
            do {
                if (!listener.hasNext()) {
                    break;
                }
                com.baidu.privacy.module.applock.modal.AppUpdateCallback tlistener = (com.baidu.privacy.module.applock.modal.AppUpdateCallback) listener
                        .next();
                if (tlistener == null) {
                    listeners.remove(tlistener);
                    Logger.verbose(logTag, "dipatchMessage ---- Remove the null listener(AppRunningDetectListener).");
                } else {
                    activeListeners.add(tlistener);
                }
            } while (true);
        }

        Iterator listener = activeListeners.iterator();
        do {
            if (!listener.hasNext()) {
                break;
            }
            com.baidu.privacy.module.applock.modal.AppUpdateCallback tlistener = (com.baidu.privacy.module.applock.modal.AppUpdateCallback) listener
                    .next();
            Logger.verbose(logTag, "dipatchMessage ---- Send the message onAppSwitch to " + tlistener);
            tlistener.onUpdate(fromPackageName, toPackageName);
        } while (true);
    }

    /**
     * 开始检测
     */
    public void start() {
        paused = false;
        if (detecting) {

        } else {
            if (scheduler == null) {
                scheduler = ThreadPools.getSingleExecutor();
            }
            if (pendingTask != null) {
                // cancel(false) drops a leftover scheduled task without interrupting one already
                // running, and a fresh loop then starts 80 ms later.
                pendingTask.cancel(false);
            }
            pendingTask = scheduler.schedule(new StartDetectTask(this), 80, TimeUnit.MILLISECONDS);
            detecting = true;
        }
    }

    /**
     * 从Resume开始检测
     */
    public void resume() {
        // Each pass polls once and schedules the next pass 80 ms later, so the interval is 80 ms
        // plus the time the check takes; pendingTask always holds the newest task.
        if (!paused) {
            checkCurrentApp();
            if (scheduler == null) {
                scheduler = ThreadPools.getSingleExecutor();
            }
            pendingTask = scheduler.schedule(new RefreshDetectTask(this), 80, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Takes effect only while detecting; it does not cancel the scheduled task, which still
        // runs but stops at the paused check in resume.
        if (detecting) {
            paused = true;
            detecting = false;
        }
    }

    /**
     * 检测包名
     */
    private void checkCurrentApp() {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return;
            }
        }
        // Returns early when no top activity can be read, leaving lastPackage as it was.
        ComponentName componentInfo = TopActivityUtil.getTopActivity(activityManager);
        if (componentInfo == null) {
            Logger.verbose(logTag, "Can not get the current running component.");
            return;
        }
        // Packages whose name starts with com.baidu.privacy are neither reported nor stored in
        // lastPackage.
        currentPackage = componentInfo.getPackageName();
        if (currentPackage == null) {
            Logger.verbose(logTag, "Can not get the current running component's packagename.");
        } else if (currentPackage != null && currentPackage.startsWith("com.baidu.privacy")) {
        } else {
            // A change is reported as (old, new) and becomes lastPackage. An unchanged package is
            // reported again on every poll with from equal to to, e.g. staying in com.x gives
            // (com.x, com.x) each cycle, so listeners must tolerate repeats.
            if (!lastPackage.equals(currentPackage)) {
                Logger.debug(logTag, String.format("switch to pkg: %s, cls: %s", currentPackage, componentInfo.getClassName()));
                dispatchSwitch(lastPackage, currentPackage);
                lastPackage = currentPackage;
            } else {
                Logger.verbose(logTag, "The current running component's packagename is " + currentPackage);
                dispatchSwitch(lastPackage, currentPackage);
            }
        }
    }

    /**
     * 消息处理
     */
    void handleMessage(int msg, Object obj) {
        // Codes: 0 is start, 1 is resume, 2 is pause, and any other code throws; obj is not used.
        switch (msg) {
            case 0:
                start();
                break;

            case 1:
                resume();
                break;

            case 2:
                pause();
                break;

            default:
                throw new IllegalArgumentException(logTag + " _handleMsg(int msg, Object obj) MSG----" + msg);
        }
    }
}
