/*
 * Gives static access to device and SIM details by passing each call to the matching
 * DeviceIdHelper method. It adds no caching or checks, so whatever comes back, including when
 * permissions or hardware are missing, is what DeviceIdHelper returns.
 */
package com.baidu.bair.ext.crypto;

import android.content.Context;

import com.baidu.bair.impl.common.crypto.DeviceIdHelper;

public final class DeviceIdUtil {
    public static String getImei(Context context) {
        return DeviceIdHelper.getImei(context);
    }

    public static String getImsi(Context context) {
        return DeviceIdHelper.getImsi(context);
    }

    /**
     * OS version and model need no Context, unlike the other lookups.
     */
    public static String getOsVersion() {
        return DeviceIdHelper.getOsVersion();
    }

    public static String getModel() {
        return DeviceIdHelper.getModel();
    }

    public static String getWifiMac(Context context) {
        return DeviceIdHelper.getWifiMac(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceIdHelper.getAndroidId(context);
    }

    public static String getSimSerial(Context context) {
        return DeviceIdHelper.getSimSerial(context);
    }

    public static String getCpuInfo(Context context) {
        return DeviceIdHelper.getCpuInfo(context);
    }
}
