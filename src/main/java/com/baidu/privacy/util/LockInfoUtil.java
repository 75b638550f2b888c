package com.baidu.privacy.util;

import android.content.Context;

import com.baidu.privacy.module.applock.modal.LockedAppInfo;

import java.util.List;

/**
 * Adds a hidden app (lock type 36) to a list of locked apps.
 */
public class LockInfoUtil {

    /** Adds a valid type-36 entry for the package unless the list already holds it. */
    public static void addLockInfo(Context context, List<LockedAppInfo> list, String packageName) {
        for (LockedAppInfo info : list) {
            if (packageName.equals(info.getPackageName())) {
                return;
            }
        }
        LockedAppInfo info = new LockedAppInfo();
        info.setPackageName(packageName);
        info.setLockType(36);
        info.setIsValid(1);
        info.setAddLockTime(System.currentTimeMillis());
        list.add(info);
    }
}
