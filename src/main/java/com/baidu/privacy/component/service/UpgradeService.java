/*
 * Bound service that runs upgrade requests: onBind hands out an UpgradeBinder, and the binder and
 * its tasks keep their bookkeeping on the Update HandlerThread through taskHandler. taskInfos maps
 * each ChannelManager key to an Object array of task id, type and channel. Download entries also
 * hold power and misc. lastCheckTime is the one-second throttle shared by checks and downloads.
 */
package com.baidu.privacy.component.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.baidu.privacy.component.receiver.DownloadNotificationReceiver;
import com.baidu.privacy.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeService extends Service {
    public static final String TAG = UpgradeService.class.getSimpleName();
    private DownloadNotificationReceiver receiver;

    public UpgradeBinder binder;
    HandlerThread taskThread = new HandlerThread("Update");
    /**
     * Null until onCreate creates it on the task thread's looper.
     */
    Handler taskHandler = null;
    long lastCheckTime = 0;
    Map taskInfos = new HashMap();

    // Actions outside 1..5 are mapped to 0
    public static int sanitizeAction(int val) {
        if (val <= 0 || val > 5) {
            assert false;
            val = 0;
        }
        return val;
    }

    /**
     * Keyed by the power value of each download request; each value holds the request's arguments
     * and the DownloadResultTask that started it.
     */
    public static ConcurrentHashMap downloadTasks = new ConcurrentHashMap();

    @Override
    public void onCreate() {
        // Started before getLooper is called, because getLooper on an unstarted HandlerThread
        // returns null.
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper());

        receiver = new DownloadNotificationReceiver(this);
        // Receives the click broadcasts sent when a failure notification from either notifier is
        // tapped.
        IntentFilter intent = new IntentFilter("click");
        registerReceiver(receiver, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (receiver != null){
            unregisterReceiver(receiver);
        }
        // quit discards any tasks still queued on the handler.
        taskThread.quit();
    }

    @Override
    public void onLowMemory() {
        // The same request code and FLAG_UPDATE_CURRENT are used each time. Repeated low-memory
        // calls therefore reuse one PendingIntent, and the alarm is replaced rather than added.
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent newintent = new Intent(getApplicationContext(), UpgradeService.class);
        PendingIntent operation = PendingIntent.getService(getApplicationContext(), 0, newintent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, operation);//1秒钟后重启服务
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Logger.debug(TAG, "AppLockService onBind");
        // Each bind builds a new binder and overwrites this field; earlier binders keep their own
        // ChannelManager cache.
        binder = new UpgradeBinder(UpgradeService.this);
        return binder;
    }

}
