package com.baidu.privacy.util;

import android.os.Build;

/**
 * Facts about the device for the reports.
 */
public class DeviceUtil {

    /** The platform's API level. */
    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /** The hardware serial number, "unknown" where the platform hides it. */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
