package com.baidu.privacy.module.privacycall.service;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.baidu.privacy.module.privacycall.provider2.CallLogTask;

/**
 * Watches the system call log: each change runs CallLogTask, which moves the newest call into the
 * private log when it comes from a private number.
 */
class SysCallLogObserver extends ContentObserver {

    private final Context context;

    SysCallLogObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        new CallLogTask(context).execute();
    }
}
