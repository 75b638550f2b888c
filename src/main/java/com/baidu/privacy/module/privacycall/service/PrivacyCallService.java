package com.baidu.privacy.module.privacycall.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;

import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallEngine;
import com.baidu.privacy.module.privacycall.provider2.PhoneStateTask;
import com.baidu.privacy.util.Logger;

import java.util.List;

/**
 * The service process ("ServicePro"): hosts PrivacyCallEngine for PrivacyCallServiceManager,
 * watches the system call log (CallLogTask) and runs the phone events that PhoneStateReceiver
 * hands on (PhoneStateTask).
 */
public class PrivacyCallService extends Service {

    private static final String TAG = PrivacyCallService.class.getSimpleName();

    private PrivacyCallEngine engine;
    private IBinder binder;
    private ContentObserver callLogObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.verbose(TAG, "onCreate");
        // The engine builds its Handler when its class loads, so it is first touched here, on the
        // main thread.
        engine = PrivacyCallEngine.getInstance(this);
        engine.init();
        binder = new EngineBinder(engine);
        callLogObserver = new SysCallLogObserver(this, new Handler());
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
                callLogObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent phoneIntent = intent == null ? null
                : (Intent) intent.getParcelableExtra(PhoneStateReceiver.EXTRA_PHONE_INTENT);
        if (phoneIntent != null) {
            new PhoneStateTask(this, phoneIntent).execute();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(callLogObserver);
        engine.unInit();
        super.onDestroy();
    }

    static class EngineBinder extends PrivacyCallServiceBase {
        private final PrivacyCallEngine engine;

        EngineBinder(PrivacyCallEngine engine) {
            this.engine = engine;
        }

        @Override
        public List getContacts() {
            return engine.getContacts();
        }

        @Override
        public List getCallDatas() {
            return engine.getCallDatas();
        }

        @Override
        public List getCallLogs() {
            return engine.getCallLogs();
        }

        @Override
        public List getPrivacyContacts(String number) {
            return engine.getContactsByNumber(number);
        }

        @Override
        public BDObject doDbOperation(int operationType, BDObject obj) {
            return engine.doDbOperation(operationType, obj);
        }

        @Override
        public BDObject getContactNumbers() {
            BDObject result = new BDObject();
            result.getItems().add(engine.getContactNumbers());
            return result;
        }
    }
}
