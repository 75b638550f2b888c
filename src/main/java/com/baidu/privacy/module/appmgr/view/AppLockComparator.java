/*
 * Orders AppItem entries for the locked-app list by four keys in turn: systemApp first, then
 * higher lockType, then larger lockTime, then name through StringUtils.compareChinese. Each key is
 * reduced to -1, 0 or 1 before the keys are combined.
 */
package com.baidu.privacy.module.appmgr.view;

import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.util.StringUtils;

import java.util.Comparator;

class AppLockComparator implements Comparator<AppItem> {

    final AppLockFragment fragment;

    AppLockComparator(AppLockFragment appLockFragment) {
        this.fragment = appLockFragment;
    }

    @Override
    public int compare(AppItem lhs, AppItem rhs) {
        return compareLockOrder(lhs, rhs);
    }

    /**
     * Items with systemApp set come first, then higher lockType, then later
     * lockTime, then by app name.
     */
    public int compareLockOrder(AppItem lhs, AppItem rhs) {
        int installedOrder = 0;
        int lockOrder = 0;
        int systemOrder = 0;

        // Testing the difference against 0 gives -1 when lhs has the higher lockType, so higher
        // types sort first. For example, 3 against 1 gives -1.
        if (lhs.lockType - rhs.lockType > 0) {
            installedOrder = -1;
        } else if (lhs.lockType == rhs.lockType) {
            installedOrder = 0;
        } else {
            installedOrder = 1;
        }

        // lockTime uses the same rule, so the larger (later) time sorts first.
        if (lhs.lockTime - rhs.lockTime > 0) {
            lockOrder = -1;
        } else if (lhs.lockTime == rhs.lockTime) {
            lockOrder = 0;
        } else {
            lockOrder = 1;
        }

        // A systemApp item gets -1 against a non-system one, which places it first.
        if (lhs.systemApp == rhs.systemApp) {
            systemOrder = 0;
        } else if (!lhs.systemApp) {
            systemOrder = 1;
        } else {
            systemOrder = -1;
        }

        // Each later key is consulted only when all earlier keys tie. Names decide only when
        // systemApp, lockType and lockTime are all equal.
        if (systemOrder == 0) {
            if (installedOrder == 0) {
                if (lockOrder == 0) {
                    return StringUtils.compareChinese(lhs.appName, rhs.appName);
                } else {
                    return lockOrder;
                }
            } else {
                return installedOrder;
            }
        } else {
            return systemOrder;
        }
    }
}
