package com.baidu.privacy.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other installed packages.
 */
public class PackageUtil {

    /** True when a package of that name is installed; false for a null or empty name. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
