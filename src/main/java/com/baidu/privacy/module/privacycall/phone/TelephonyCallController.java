/*
 * Holds the telephony handles needed to hang up the current call: a TelephonyManager, and an
 * object that ReflectionHelper obtains from the ITelephony$Stub class name and the "phone"
 * service. getInstance fills each handle lazily on the shared instance. endCall then invokes a
 * method named endCall on that object by reflection.
 */
package com.baidu.privacy.module.privacycall.phone;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.privacy.util.Logger;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;

public class TelephonyCallController {
    private static final String TAG = TelephonyCallController.class.getSimpleName();
    private static TelephonyCallController instance = new TelephonyCallController();
    private TelephonyManager telephonyManager = null;
    private Object telephonyService = null;
    private Context context;
    private TelephonyCallController() {
    }
    
    /**
     * Each handle is initialized only while it is still null, and the context is checked and
     * stored only at that point. Once both handles exist, the context of any later call is
     * ignored, even a null one.
     */
    public static TelephonyCallController getInstance(Context context) {
        if (instance.telephonyManager == null) {
            initContext(context);
            instance.telephonyManager = (TelephonyManager) instance.context.getSystemService(Context.TELEPHONY_SERVICE);
            Logger.verbose(TAG, " Get TelephonyManager successfully");
        }
        
        if (instance.telephonyService == null) {
            initContext(context);
            String className = "com.android.internal.telephony.ITelephony$Stub";
            String serviceName = "phone";
            instance.telephonyService = ReflectionHelper.getServiceInterface(className, serviceName);
            Logger.verbose(TAG, " Get mITelephony successfully");
        }
        return instance;
    }
    
    private static void initContext(Context context) {
        if (context == null) {
            throw new InvalidParameterException(TAG + " The context can not be null.");
        }
        instance.context = context;
    }

    @Override
    protected void finalize() {
        Log.i("SingleSimPhoneManager", "finalize");
    }

    /**
     * Returns false when the service object could not be obtained or when neither lookup yields a
     * callable endCall. getDeclaredMethod sees only methods declared on the object's own class, so
     * getMethod is tried next to include public inherited ones. The (boolean) cast unboxes the
     * Boolean that invoke returns.
     */
    public boolean endCall() {
        boolean result = false;
        Logger.verbose(TAG, "Start to end the call.");
        if (telephonyService != null) {
            try {
                Method method = telephonyService.getClass().getDeclaredMethod("endCall");
                method.setAccessible(true);
                result = (boolean) method.invoke(telephonyService);
            } catch (Exception e) {
                try {
                    Method method = telephonyService.getClass().getMethod("endCall");
                    method.setAccessible(true);
                    result = (boolean) method.invoke(telephonyService);
                } catch (Exception e2) {
                    Logger.verbose(TAG, " Can not end the call.");
                    e.printStackTrace();
                    e2.printStackTrace();
                }
            }
        }
        Logger.verbose(TAG, "End the call : " + (result ? "SUCCESS" : "FAILURE"));
        return result;
    }
}
