/*
 * A long-running Service that hosts the app-lock and authentication managers. onCreate registers a
 * screen receiver through ReceiverRegistry, sends startup reports, registers the data-report
 * receiver with a daily wake-up alarm aimed at it, and then starts the running-app detector.
 * Screen-off pauses that detector and screen-on restarts it. onBind hands out one lazily created
 * CommandDispatcher. The package-private command methods read a MiguanServiceCommandParameter, act
 * on AppLockTable, AppLockManager or AuthenticationManager, and some set a result code on a
 * MiguanServiceCommandResult. onDestroy undoes the registrations.
 */
package com.baidu.privacy.module.miguanservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;

import com.baidu.privacy.modal.ReportRules;
import com.baidu.privacy.module.applock.AppLockManager;
import com.baidu.privacy.module.applock.AppRunningDetector;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockTable;
import com.baidu.privacy.module.applock.modal.provider.AppLockTableChangeListener;
import com.baidu.privacy.module.applock.view.LockActivityTwo;
import com.baidu.privacy.module.authenticate.AuthenticationManager;
import com.baidu.privacy.util.DeviceStateUtil;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.ReceiverRegistry;
import com.baidu.security.datareport.DataReporter;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class MiguanService extends Service {

    /**
     * TAG labels the log lines and is prefixed to the exception messages thrown by the command
     * methods.
     */
    static final String TAG = MiguanService.class.getSimpleName();

    //该Service的Binder。
    private CommandDispatcher binder = null;

    //Screen state changed receiver
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    /**
     * This receiver is built with this service when the service object is constructed, before
     * onCreate runs.
     */
    protected BroadcastReceiver dataReportReceiver = new DataReportReceiver(this);
    //authenticate manager
    private AuthenticationManager authManager = null;

    /**
     * This field is package-private so that DataReportReceiver can clear its unlocked package on
     * screen-off.
     */
    AppLockManager appLockManager = null;

    //App running detector, which detect current running app.
    private AppRunningDetector appLockMonitor = null;


    public MiguanService() {
        Logger.verbose(TAG, "construct MiguanService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.verbose(TAG, "onCreate");

        registerScreenReceiver();
        reportStartupData();

        registerReceivers();
        // Both managers are singletons. The detector is started and the lock manager registered
        // before the authentication manager is initialised with this context, which happens before
        // its value is set.
        authManager = AuthenticationManager.getInstance();
        appLockManager = AppLockManager.getInstance(this);

        appLockMonitor = AppRunningDetector.getInstance(this);
        appLockMonitor.start();
        appLockManager.register();
        authManager.init(this);
        authManager.setValue(LockActivityTwo.class.getSimpleName());
    }

    private void registerReceivers() {
        // The same Intent defines the filter action and the alarm's broadcast, so each alarm is
        // delivered to dataReportReceiver.
        Intent intent = new Intent("rixintiao");
        final IntentFilter intentFilter = new IntentFilter(intent.getAction());
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        registerReceiver(dataReportReceiver, intentFilter);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP with a start time of now fires the first alarm immediately and then every
        // 86,400,000 ms, which is 24 hours, waking the device if needed.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 24 * 60 * 60 * 1000, sender);
    }

    /**
     * Report 1100001 is sent with value 1 on every onCreate. Report 1130001 carries 1 or 0
     * depending on the user flag. Reports 1130001 and 1100002 are both gated by ReportRules and
     * recorded after sending.
     */
    private void reportStartupData() {
        //1100001
        int mTodayFirst = 1;
        DataReporter.getInstance().report(1100, new Object[]{1100001, mTodayFirst});
        //1130001
        int user = DeviceStateUtil.isUserFlagSet() ? 1 : 0;
        if (ReportRules.shouldReportIds(this, 1130L, 1130001L, user)) {

            DataReporter.getInstance().report(1130, new Object[]{1130001, user});
            ReportRules.reportByIds(this, 1130L, 1130001L, user);
        }
        //1100002
        if (ReportRules.shouldReportIds(this, 1100L, 1100002L, 1)) {

            DataReporter.getInstance().report(1100, new Object[]{1100002, 1});
            ReportRules.reportByIds(this, 1100L, 1100002L, 1);
            Logger.debug("DataReporter", "1100002");
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // If the process is killed, the system recreates the service and redelivers the last start
        // intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataReportReceiver != null) {
            unregisterReceiver(dataReportReceiver);
        }
        unregisterReceiver(screenReceiver);
        appLockMonitor.pause();
        appLockManager.unregister();
        authManager.unregister();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        // This sets a one-shot alarm, 1 second later, that starts this service again. RTC does not
        // wake the device, so the alarm can wait until the device wakes. FLAG_UPDATE_CURRENT
        // reuses any matching PendingIntent and updates its extras.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), MiguanService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi);
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    //    注: 当所有的Client都和该Service断开（unbind）后，如果没有Client再bind到该Service的话，那么该Service会被系统销毁。
    @Override
    public IBinder onBind(Intent intent) {
        Logger.verbose(TAG, "Doing Bind.");
        // One dispatcher is created on the first bind and returned for every later bind.
        if (binder == null) {
            binder = new CommandDispatcher(this);
        }
        return binder;
    }

    //系统会保留该Service的IBinder对象供后续客户端重绑定时使用，此时如果有新的Client调用bindService()来绑定该Service，且该Intent与之前绑定
// 该Service的Intent相同的话（也即匹配到之前Unbind的该Service），则该Client也不会接收到Service的onBind()回调，而是直接接收到onServiceConnected回调。
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    //    当之前调用Service的onUnbind()方法时返回了true，则当Client重新绑定该Service时会回调onRebind()。
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
    }

    /**
     * A null action is ignored, and USER_PRESENT is registered for but takes no action here.
     */
    void onScreenEvent(Context context, Intent intent) {

        String action = intent.getAction();

        if (action != null) {

            Logger.verbose(TAG, "The action is " + action);

            if (action.equals("android.intent.action.SCREEN_OFF")) {
                appLockMonitor.pause();

            } else if (action.equals("android.intent.action.SCREEN_ON")) {
                appLockMonitor.start();

            } else if (action.equals("android.intent.action.USER_PRESENT")) {

            }
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        ReceiverRegistry.getInstance().registerReceiver(this, screenReceiver, filter);
    }


    /**
     * confType 1 passes strPayload and confType 0 passes strValue. Any other value, including -1
     * from an unset parameter, throws IllegalArgumentException.
     */
    final void doCheck(MiguanServiceCommandParameter param) {


        if (param.getConfType() == 1) {

            appLockManager.doCheck(param.getConfType(), param.getStrPayload());
        } else if (param.getConfType() == 0) {

            appLockManager.doCheck(param.getConfType(), param.getStrValue());
        } else {
            throw new IllegalArgumentException(TAG + " The confType is wrong. The confType is " + param.getConfType());
        }
    }

    /**
     * confType 0 sets the password with the status, 1 sets the security question from strKey and
     * strPayload, 2 sets the value from strExtra, and any other value throws.
     */
    final void setAuthConfig(MiguanServiceCommandParameter param) {

        switch (param.getConfType()) {
            case 0:
                authManager.setPassword(param.getStatus(), param.getStrValue());
                break;
            case 1:
                authManager.setSecurityQuestion(param.getStrKey(), param.getStrPayload());
                break;
            case 2:
                authManager.setValue(param.getStrExtra());

                break;
            default:
                throw new IllegalArgumentException(TAG + " The confType is illegal----" + param.getConfType());
        }

    }

    final void setUnlockedPackageAt(MiguanServiceCommandParameter param) {

        appLockManager.setUnlockedPackageAt(param.getPackageName());

    }

    final void notifyAppForeground(MiguanServiceCommandParameter param) {

        appLockManager.onAppForeground(param.getPackageName());
    }

    final void notifyAppBackground(MiguanServiceCommandParameter param) {

        appLockManager.onAppBackground(param.getPackageName());
    }

    /**
     * The result code is 0 when the parameter carries no listener and 1 after registration.
     */
    void registerTableListener(MiguanServiceCommandParameter param, MiguanServiceCommandResult result) {

        AppLockTableChangeListener listener = param.getAppInfo();

        if (listener == null) {
            result.setResultCode(0);
        } else {
            AppLockTable.registerListener(listener);
            result.setResultCode(1);
        }
    }

    /**
     * An empty package name returns every locked app. A name with no match returns a null list
     * rather than an empty one, and the code is 1 in every case. A null name is not equal to "",
     * so it goes to the single lookup.
     */
    final void queryLockedApps(MiguanServiceCommandParameter param, MiguanServiceCommandResult result) {

        String packageName = param.getPackageName();

        // 包名为空时返回全部加锁应用
        if ("".equals(packageName)) {
            result.setAppInfos(AppLockTable.getAllInfos(this));
        } else {
            LockedAppInfo appInfo = AppLockTable.getByPackageName(this, param.getPackageName());

            if (appInfo == null) {
                result.setAppInfos(null);
            } else {
                List list = new ArrayList();
                list.add(appInfo);
                result.setAppInfos(list);
            }
        }
        result.setResultCode(1);
    }

    /**
     * The result code is 1 whether or not a row existed, so removing an unlocked package is not an
     * error.
     */
    final void removeLockedApp(MiguanServiceCommandParameter param, MiguanServiceCommandResult result) {

        LockedAppInfo locked = AppLockTable.getByPackageName(this, param.getPackageName());
        if (locked != null) {
            AppLockTable.deleteInfo(this, locked.getAppId());
        }

        result.setResultCode(1);
    }

    /**
     * The method updates an existing row, and falls back to an insert when the update changes 0
     * rows. The result code is always 1.
     */
    final void addOrUpdateLockedApp(MiguanServiceCommandParameter param, MiguanServiceCommandResult result) {

        LockedAppInfo locked = AppLockTable.getByPackageName(this, param.getPackageName());
        if (locked == null) {

            AppLockTable.insertInfo(this, newLockedAppInfo(param));
        } else {
            LockedAppInfo mLockedApp = fillLockedAppInfo(locked, param);
            if (AppLockTable.updateInfo(this, mLockedApp) == 0) {
                AppLockTable.insertInfo(this, mLockedApp);
            }
        }

        result.setResultCode(1);
    }

    /**
     * The object is changed in place and returned. appId goes to isValid and uid goes to lockType,
     * and the lock time is reset to now on every add or update.
     */
    private LockedAppInfo fillLockedAppInfo(LockedAppInfo locked, MiguanServiceCommandParameter param) {

        locked.setPackageName(param.getPackageName());
        locked.setIsValid(param.getAppId());
        locked.setLockType(param.getUid());
        locked.setAddLockTime(System.currentTimeMillis());
        return locked;
    }

    private LockedAppInfo newLockedAppInfo(MiguanServiceCommandParameter param) {
        LockedAppInfo locked = new LockedAppInfo();
        return fillLockedAppInfo(locked, param);
    }
}
