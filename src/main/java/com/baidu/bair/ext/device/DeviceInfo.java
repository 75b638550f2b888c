/*
 * Returns the device id by asking DeviceInfoProvider with the given context.
 */
package com.baidu.bair.ext.device;

import android.content.Context;

import com.baidu.bair.impl.common.device.DeviceInfoProvider;

public final class DeviceInfo {
    public static String getDeviceId(Context context) {
        return DeviceInfoProvider.getDeviceId(context);
    }
}
