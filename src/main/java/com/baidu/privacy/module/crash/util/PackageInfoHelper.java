package com.baidu.privacy.module.crash.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The package info of the application, or null when the package manager can't give it.
 */
public final class PackageInfoHelper {
    private final Context context;

    public PackageInfoHelper(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo() {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        try {
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
