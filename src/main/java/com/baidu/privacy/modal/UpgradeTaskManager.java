/*
 * Sends version checks and upgrade-info requests to UpgradeService over the IUpdateVersion binder
 * and delivers the replies to callers. Each call gets a task id from a static counter; when a
 * callback is given, taskMap stores it under that id with the type and start time. While the
 * service is unbound, calls wait in pendingCalls until UpgradeServiceConnection runs them. Replies
 * arrive as intents in handleIntent, which notifies the task's callback and all listeners, caches
 * check results per type and prunes stale entries.
 */
package com.baidu.privacy.modal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.os.SystemClock;

import com.baidu.privacy.component.service.UpgradeService;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.applock.modal.IUpdateVersion;
import com.baidu.privacy.util.DebugUtil;
import com.baidu.privacy.util.FileUtils;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.StoragePaths;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UpgradeTaskManager {
    private static final String TAG = UpgradeTaskManager.class.getSimpleName();

    /**
     * Default endpoint passed to updateVersion; loadConfig may replace it when the class loads.
     */
    public static String upgradeUrl = "http://update.example/update";
    /**
     * Null until UpgradeServiceConnection connects and again after a disconnect; checkUpgrade and
     * requestUpgrade test it to choose between calling now and queuing.
     */
    public IUpdateVersion upgradeService = null;
    /**
     * Static, so ids are unique across all manager instances; the pre-increment in nextTaskId
     * makes the first id 1, keeping 0 as the missing value handleIntent asserts against.
     */
    public static long taskIdSeq = 0L;

    /**
     * SystemClock.uptimeMillis times of the last call of each kind, used both for the 60 s resend
     * throttle in the deferred tasks and for the 5 minute window in getResult.
     */
    public long lastType1Time = 0L;
    public long lastType2Time = 0L;
    public long lastRequestTime = 0L;

    /**
     * Maps a task id to Object[] {TaskCallback, Integer type, Long start uptime, optional
     * statInfo}; requests use type 0.
     */
    Map taskMap;
    List pendingCalls;

    /**
     * Listeners receive every task's events, not only their own.
     */
    private Set listeners = new HashSet();
    /**
     * Last check data per type, written by handleIntent on action 5.
     */
    private String resultType1 = null;
    private String resultType2 = null;
    private String pendingPayload = null;

    private ServiceConnection serviceConnection = new UpgradeServiceConnection(this);


    /**
     * Example: a type 1 check was sent at uptime 1000000 ms and getResult(1) runs at 1250000; the
     * 250000 ms gap is within 300000, so resultType1 is returned, which is still null if no reply
     * has come. The window counts from when the check was sent. Other types get null.
     */
    public String getResult(int type) {
        String ret = null;
        long length = SystemClock.uptimeMillis();
        if (type == 1) {
            if (length - lastType1Time <= 300000L) {
                ret = resultType1;
            }
        } else if (type == 2) {
            if (length - lastType2Time <= 300000L) {
                ret = resultType2;
            }
        } else {
            assert false;
        }

        return ret;
    }

    public UpgradeTaskManager() {
        pendingCalls = new ArrayList();
        taskMap = new HashMap();
    }

    /**
     * Takes replies from the service and local intents built by the deferred tasks; the action
     * extra selects the event and taskid selects the task.
     */
    public void handleIntent(Intent intent) {
        int taskAction;
        taskAction = intent.getIntExtra("action", 0);
        long taskId = intent.getLongExtra("taskid", 0L);
        assert taskId != 0L;

        Logger.info(TAG, "REQUEST SEQID:" + taskMap.size());

        // After sanitizing, actions 1 to 5 mean cancelled, progress, result code 2, result code 1,
        // and result code 0 with caching. Results remove the task entry after its callback runs; a
        // cancel leaves it for cleanupExpiredTasks.
        switch (UpgradeService.sanitizeAction(taskAction)) {
            default:
                assert false;
                break;

            case 1:
                Object objFirst = taskMap.get(taskId);
                if (objFirst != null) {
                    Object obj = ((Object[]) objFirst)[0];
                    ((TaskCallback) obj).onCancelled(taskId);
                }

                notifyCancelled(taskId);
                break;

            case 2:
                // The speed extra is passed in TaskCallback's sum parameter.
                int progress = intent.getIntExtra("progress", 0);
                int speed = intent.getIntExtra("speed", 0);

                Object objSecond = taskMap.get(taskId);
                if (objSecond != null) {
                    Object obj = ((Object[]) objSecond)[0];
                    ((TaskCallback) obj).onProgress(taskId, progress, speed);
                }

                notifyProgress(taskId, progress, speed);
                break;

            case 3:
                String data = intent.getStringExtra("data");
                Object objThird = taskMap.get(taskId);
                if (objThird != null) {
                    Object obj = ((Object[]) objThird)[0];
                    ((TaskCallback) obj).onResult(taskId, 2, data);
                    Integer typeInt = (Integer) ((Object[]) objThird)[1];
                    taskMap.remove(taskId);
                }

                notifyResult(taskId, 2, data);
                break;

            case 4:
                String dataFour = intent.getStringExtra("data");
                Object objFour = taskMap.get(taskId);
                if (objFour != null) {
                    Object obj = ((Object[]) objFour)[0];
                    ((TaskCallback) obj).onResult(taskId, 1, dataFour);
                    taskMap.remove(taskId);
                }

                notifyResult(taskId, 1, dataFour);
                break;

            case 5:
                String dataFive = intent.getStringExtra("data");

                Object objFive = taskMap.get(taskId);
                if (objFive != null) {
                    Object obj = ((Object[]) objFive)[0];
                    int type = (Integer) ((Object[]) objFive)[1];
                    // Any type other than 1, including type 0 from requestUpgrade, is cached as
                    // resultType2.
                    if (type == 1) {
                        resultType1 = dataFive;
                    } else {
                        resultType2 = dataFive;
                    }
                    ((TaskCallback) obj).onResult(taskId, 0, dataFive);
                    taskMap.remove(taskId);
                }

                notifyResult(taskId, 0, dataFive);
                break;
        }

        // Runs after every intent, so stale entries are dropped only when some reply arrives.
        cleanupExpiredTasks();
    }

    private void cleanupExpiredTasks() {
        // Ids are collected first and removed after the loop, because removing from a HashMap
        // while iterating its entry set throws ConcurrentModificationException. An entry is stale
        // when null or older than 300000 ms: one started at 10000 ms is dropped at 310001 ms.
        ArrayList tempTasks = new ArrayList();
        Iterator taskIterator = taskMap.entrySet().iterator();
        while (taskIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) taskIterator.next();
            Object obj = entry.getValue();
            if (obj == null) {
                tempTasks.add(entry.getKey());
                continue;
            }
            long taskTime = (Long) ((Object[]) obj)[2];
            if (SystemClock.uptimeMillis() - taskTime > 300000L) {
                tempTasks.add(entry.getKey());
            }
        }

        Logger.warn(TAG, "Fix Taskid size : " + tempTasks.size());
        Iterator iterator = tempTasks.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }

            Long id = (Long) iterator.next();
            Logger.warn(TAG, "Fix Taskid : " + id);
            Object obj = taskMap.remove(id);
        } while (true);
    }


    public long checkUpgrade(int type, TaskCallback callback) {
        // The id is taken first so the caller always gets one to match later events, even when the
        // call is deferred. This immediate path skips the 60 s throttle that UpgradeCheckTask
        // applies, and without a callback only listeners hear the outcome.
        long taskId = nextTaskId();

        if (upgradeService == null) {
            // Binding is asynchronous; the queued task runs from
            // UpgradeServiceConnection.onServiceConnected.
            startUpgradeService(AppMain.getInstance());
            pendingCalls.add(new UpgradeCheckTask(this, callback, 0, Integer.valueOf(type), Long.valueOf(taskId), taskId));
        } else {
            // A RemoteException is only printed, and any stored entry stays until
            // cleanupExpiredTasks drops it.
            try {
                long currentTime = SystemClock.uptimeMillis();
                if (callback != null) {
                    taskMap.put(taskId, new Object[]{callback, type, currentTime,});
                }

                // 记录了不同类型的更新最后一次检查更新的时间
                if (type == 1) {
                    lastType1Time = SystemClock.uptimeMillis();
                } else {
                    lastType2Time = SystemClock.uptimeMillis();
                }

                upgradeService.updateVersion(taskId, upgradeUrl, "302", "302", type, "");
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }

        return taskId;
    }

    /**
     * Follows the checkUpgrade flow, but packs the five request fields into an array for the
     * deferred UpgradeRequestTask and throttles on the shared lastRequestTime.
     */
    public long requestUpgrade(String softName, String versionName, int happenTime, int upgradeType, String statInfo,
                               TaskCallback taskCallback) {
        long taskId = nextTaskId();
        if (upgradeService == null) {
            startUpgradeService(AppMain.getInstance());
            pendingCalls.add(new UpgradeRequestTask(this, taskCallback, 0, new Object[]{
                    softName, versionName, Integer.valueOf(happenTime), Integer.valueOf(upgradeType), statInfo, }, Long
                    .valueOf(taskId), taskId));
        } else {
            try {
                long currentTime = SystemClock.uptimeMillis();
                if (taskCallback != null) {
                    Object taskObj = taskMap.put(taskId, new Object[]{taskCallback, Integer.valueOf(0),
                            Long.valueOf(currentTime)});
                }

                lastRequestTime = SystemClock.uptimeMillis();

                upgradeService.updateVersionInfo(taskId, softName, versionName, happenTime, upgradeType,
                        statInfo);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return taskId;
    }

    /**
     * startService keeps the service alive past unbinding; flag 1 is Context.BIND_AUTO_CREATE,
     * which creates the service on bind when needed.
     */
    public void startUpgradeService(Context context) {
        Intent intent = new Intent(context, UpgradeService.class);
        context.startService(intent);
        context.bindService(intent, serviceConnection, 1);
    }

    private void notifyCancelled(long taskId) {
        TaskCallback callback;
        for (Iterator taskIterator = listeners.iterator(); taskIterator.hasNext(); ) {
            if ((callback = (TaskCallback) taskIterator.next()) != null) {
                callback.onCancelled(taskId);
            }
        }
    }

    private void notifyResult(long taskId, int resultCode, String data) {
        TaskCallback callback;
        for (Iterator resultIt = listeners.iterator(); resultIt.hasNext(); ) {
            if ((callback = (TaskCallback) resultIt.next()) != null) {
                callback.onResult(taskId, resultCode, data);
            }
        }
    }

    private void notifyProgress(long taskId, int progress, long speed) {
        TaskCallback callback;
        for (Iterator listenerIt = listeners.iterator(); listenerIt.hasNext(); ) {
            if ((callback = (TaskCallback) listenerIt.next()) != null) {
                callback.onProgress(taskId, progress, speed);
            }
        }
    }

    private static long nextTaskId() {
        return ++taskIdSeq;
    }

    /**
     * Null and duplicate listeners are ignored; a listener stays registered until removeListener.
     */
    public void addListener(TaskCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void removeListener(TaskCallback callback) {
        if (callback != null && listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * Acts only when debug is enabled: reads upgradeconfig.json under StoragePaths.ROOT in
     * 1024-character chunks and sets upgradeUrl from its upgrade string. A missing file, bad JSON
     * or absent key is printed and leaves the default URL.
     */
    public static void loadConfig() {
        if (DebugUtil.isEnabled()) {
            File configFile = null;
            FileReader fileReader;
            configFile = FileUtils.getChildFile(StoragePaths.ROOT, "upgradeconfig.json");
            fileReader = null;
            try {
                fileReader = new FileReader(configFile);
            } catch (Exception fileReaderException) {
                fileReaderException.printStackTrace();
                FileUtils.closeQuietly(fileReader);
                return;
            }

            try {
                String configStr = "";
                char buffer[] = new char[1024];
                int readLen = 0;
                while ((readLen = fileReader.read(buffer)) > 0) {
                    configStr = configStr + String.valueOf(buffer, 0, readLen);
                }

                JSONObject configJsonObj = new JSONObject(configStr);
                String configUrl = configJsonObj.getString("upgrade");
                if (configUrl != null) {
                    upgradeUrl = configUrl;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                FileUtils.closeQuietly(fileReader);
            }
        }
    }


    static {
        // Runs once at class initialization, so the override is in place before any request uses
        // upgradeUrl.
        loadConfig();
    }
}
