package com.baidu.privacy.module.privacycall.phone;

import android.os.IBinder;

import com.baidu.privacy.util.Logger;

/**
 * Reaches a hidden system service: ServiceManager.getService(serviceName) passed to
 * stubClassName.asInterface.
 */
class ReflectionHelper {

    private static final String TAG = ReflectionHelper.class.getSimpleName();

    /**
     * Returns null when the service or the stub class can not be reached.
     */
    static Object getServiceInterface(String stubClassName, String serviceName) {
        try {
            IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, serviceName);
            return Class.forName(stubClassName).getMethod("asInterface", IBinder.class)
                    .invoke(null, binder);
        } catch (Exception e) {
            Logger.verbose(TAG, "Can not get the service " + serviceName + ": " + e);
            return null;
        }
    }
}
