/*
 * Device-admin receiver that, when the app is enabled as a device administrator, reports event
 * 1030 with code 1030011 and value 1. Disabling only runs the platform default.
 */
package com.baidu.privacy.controler;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.security.datareport.DataReporter;

public class AntiUninstallAdmin extends DeviceAdminReceiver {
    private final String tag = AntiUninstallAdmin.class.getSimpleName();

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        DataReporter.getInstance().report(1030, new Object[]{Integer.valueOf(1030011), Integer.valueOf(1)});
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
    }
}
