package com.baidu.dscoreservice.network.http;

import android.os.IBinder;

/**
 * Progress is reported only inside the core service's process: a binder that is itself a
 * ProgressListener is used as it is, any other gives no listener.
 */
public abstract class ProgressListenerStub {
    public static ProgressListener asInterface(IBinder obj) {
        return obj instanceof ProgressListener ? (ProgressListener) obj : null;
    }
}
