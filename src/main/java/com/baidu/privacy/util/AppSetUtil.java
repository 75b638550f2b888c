package com.baidu.privacy.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps hidden on the device: RootUtil hides an app (lock type 36) by disabling its package.
 */
public class AppSetUtil {

    /** Package names of the installed apps that are disabled. */
    public static Set<String> getAppSet(Context context) {
        Set<String> set = new HashSet<String>();
        List<ApplicationInfo> apps = context.getPackageManager()
                .getInstalledApplications(PackageManager.GET_DISABLED_COMPONENTS);
        for (ApplicationInfo info : apps) {
            if (!info.enabled) {
                set.add(info.packageName);
            }
        }
        return set;
    }
}
