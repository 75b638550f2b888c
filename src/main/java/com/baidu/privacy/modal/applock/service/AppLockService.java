/*
 * Runs a background service that turns screen and time broadcasts into numbered events for a
 * LockEventDispatcher and sends usage reports through DataReporter. onCreate does its work in
 * order: it registers the receivers, sends the reports that DataReportGate allows, and schedules a
 * daily repeating alarm broadcast that the tick receiver also listens for. Only then does it build
 * the dispatcher and send it event 1. handleScreenEvent maps screen-off, screen-on and
 * user-present to events 4, 3 and 5. onDestroy unregisters the receivers and then sends event 9.
 */
package com.baidu.privacy.modal.applock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.baidu.privacy.util.ReceiverRegistry;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.DeviceState;
import com.baidu.privacy.modal.DataReportGate;
import com.baidu.privacy.modal.applock.receiver.ScreenUnlockReceiver;
import com.baidu.security.datareport.DataReporter;

public class AppLockService extends Service {

    private BroadcastReceiver screenReceiver = new ScreenEventReceiver(this);
    /**
     * Registered directly with registerReceiver in onCreate rather than through ReceiverRegistry,
     * and unregistered in onDestroy.
     */
    protected BroadcastReceiver tickReceiver = new TickEventReceiver(this);
    private AppLockBinder binder;
    /**
     * Assigned in registerScreenReceivers, so it stays null until onCreate has run; onDestroy
     * checks for that before unregistering.
     */
    private BroadcastReceiver timeTickReceiver;

    public static final String TAG = AppLockService.class.getSimpleName();

    /**
     * Set only at the end of onCreate; handleScreenEvent and onDestroy use it without a null
     * check, so onCreate must have finished before either runs.
     */
    LockEventDispatcher controller;

    @Override
    public void onCreate() {
        registerScreenReceivers();
        DataReporter.getInstance().report(1100, new Object[]{1100001, 1});

        // Example: when DeviceState.isEnabled() is true, userState is 1 and the gated report below
        // carries {1130001, 1}.
        int userState = 0;
        if (DeviceState.isEnabled()) {
            userState = 1;
        } else {
            userState = 0;
        }
        // Each gated report is sent only when shouldReport allows that id and value, and
        // markReported follows at once so the gate can record it.
        if (DataReportGate.shouldReport(this, 1130, 1130001, userState)) {
            DataReporter.getInstance().report(1130, new Object[]{1130001, userState});
            DataReportGate.markReported(this, 1130, 1130001, userState);
        }
        if (DataReportGate.shouldReport(this, 1100, 1100002, 1)) {
            DataReporter.getInstance().report(1100, new Object[]{1100002, 1});
            DataReportGate.markReported(this, 1100, 1100002, 1);
            Logger.log("DataReporter", "1100002");
        }
        // The tick receiver gets the custom alarm action plus screen and battery actions; screen
        // on and off also reach screenReceiver through its own filter.
        IntentFilter tickFilter = new IntentFilter();
        tickFilter.addAction("rixintiao");
        tickFilter.addAction(Intent.ACTION_SCREEN_ON);
        tickFilter.addAction(Intent.ACTION_SCREEN_OFF);
        tickFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        tickFilter.addAction(Intent.ACTION_BATTERY_LOW);
        registerReceiver(tickReceiver, tickFilter);

        // Broadcast "rixintiao" once a day, starting now
        Intent intent = new Intent("rixintiao");
        // Request code 0 with no flags returns the matching PendingIntent when one exists, so
        // setRepeating replaces an earlier alarm for it instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The trigger time is now, so the first broadcast fires at once; RTC_WAKEUP wakes the
        // device for each one.
        long triggerAtTime = System.currentTimeMillis();
        // 1000 * 3600 * 24 = 86,400,000 ms, one day, which fits in an int before it is widened to
        // long.
        long intervalMillis = 1000 * 3600 * 24;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, intervalMillis,
                sender);

        controller = new LockEventDispatcher(this);
        controller.dispatch(1, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT asks the system to restart the service after it is killed and
        // redeliver the last intent.
        return Service.START_REDELIVER_INTENT;
    }

    private void registerScreenReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_TIME_TICK is delivered only to receivers registered in code, which is why it gets
        // its own runtime registration here.
        ReceiverRegistry.getInstance().register(AppLockService.this, screenReceiver, filter);

        IntentFilter filterTimeEvent = new IntentFilter();
        filterTimeEvent.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new ScreenUnlockReceiver();
        ReceiverRegistry.getInstance().register(AppLockService.this, timeTickReceiver, filterTimeEvent);
    }

    @Override
    public void onDestroy() {
        if (tickReceiver != null) {
            unregisterReceiver(tickReceiver);
        }
        unregisterReceiver(screenReceiver);
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        // Event 9 is dispatched after every receiver is removed, so no later screen event can
        // reach the dispatcher after it.
        controller.dispatch(9, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(TAG, "AppLockService onBind");
        // Created on the first bind and then returned for every later bind.
        if (binder == null) {
            binder = new AppLockBinder(this);
        }
        return binder;
    }

    final void handleScreenEvent(Context context, Intent intent) {
        final String action = intent.getAction();
        // A null action, or any action other than the three below, is ignored.
        if (action != null) {
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                controller.dispatch(4, null);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                controller.dispatch(3, null);
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                controller.dispatch(5, null);
            }
        }
    }
    
    @Override
    public void onLowMemory() {
        // Schedule this service to be started again one second from now
        AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AppLockService.class);
        // FLAG_UPDATE_CURRENT reuses one PendingIntent, so repeated calls replace a single pending
        // start rather than stacking them.
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC, unlike RTC_WAKEUP, does not wake a sleeping device; the start fires one second
        // later or at the next wake.
        aManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi);
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
