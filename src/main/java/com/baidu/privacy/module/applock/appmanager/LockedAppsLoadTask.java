/*
 * Queries the lock provider for rows with lock type 36 and builds a LockedAppInfo from each row
 * whose isValid equals 1. When DeviceStateUtil.getRootState() returns 2, each package from
 * AppSetUtil.getAppSet is passed to LockInfoUtil.addLockInfo together with that list.
 * AppManager.submitLoad schedules it on the scheduled pool during the first catalogue load.
 */
package com.baidu.privacy.module.applock.appmanager;

import android.database.Cursor;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.applock.modal.LockedAppInfo;
import com.baidu.privacy.module.applock.modal.provider.AppLockProvider;
import com.baidu.privacy.util.AppSetUtil;
import com.baidu.privacy.util.DeviceStateUtil;
import com.baidu.privacy.util.LockInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 *    异步从数据库加载加锁类型为36的有效应用信息
 */
class LockedAppsLoadTask extends FileTask {
    final AppManager manager;

    LockedAppsLoadTask(AppManager m, Object t, int f, Object p, Object cb) {
        super(t, f, p, cb);
        manager = m;
    }

    @Override
    public void run() {
        // The selection binds "36" to the _locktype placeholder; a null cursor skips all work,
        // including the close below.
        Cursor cursor = manager.context.getContentResolver().query(AppLockProvider.CONTENT_URI, null, "_locktype=?", new String[]{"36"}, null);
        List<LockedAppInfo> list = new ArrayList<LockedAppInfo>();
        // An empty result skips both the row loop and the app-set step, but the cursor is still
        // closed below.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int indexId = cursor.getColumnIndex("_id");
                int indexPkgName = cursor.getColumnIndex("_pkgname");
                int indexOpenTimes = cursor.getColumnIndex("_opentimes");
                int indexLockType = cursor.getColumnIndex("_locktype");
                int indexLockTimes = cursor.getColumnIndex("_locktimes");
                int indexAddLockTime = cursor.getColumnIndex("_addlocktime");
                int indexIsValid = cursor.getColumnIndex("_isvalid");
                do {
                    LockedAppInfo lockedAppInfo = new LockedAppInfo();
                    lockedAppInfo.setAppId(cursor.getLong(indexId));
                    lockedAppInfo.setPackageName(cursor.getString(indexPkgName));
                    lockedAppInfo.setOpenTimes(cursor.getLong(indexOpenTimes));
                    lockedAppInfo.setLockType(cursor.getInt(indexLockType));
                    lockedAppInfo.setLockTimes(cursor.getLong(indexLockTimes));
                    lockedAppInfo.setAddLockTime(cursor.getLong(indexAddLockTime));
                    lockedAppInfo.setIsValid(cursor.getInt(indexIsValid));
                    // Rows with any other isValid value are read but not added.
                    if (lockedAppInfo.getIsValid() == 1) {
                        list.add(lockedAppInfo);
                    }
                } while (cursor.moveToNext());
            }
            // This check runs only when the query returned at least one row.
            boolean racing = DeviceStateUtil.getRootState() == 2;
            if (racing) {
                Set<String> appSet = AppSetUtil.getAppSet(manager.context);
                for (String packageName : appSet) {
                    LockInfoUtil.addLockInfo(manager.context, list, packageName);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

}
