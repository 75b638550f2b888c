/*
 * Works like LockStateTask, but holds only a package name and looks up the AppInfo in
 * AppLockManager.appRecordMap when it runs. Any flags value other than 0 makes run do nothing.
 */
package com.baidu.privacy.module.appmgr.manager;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.applock.appmanager.AppInfo;

class PackageLockTask extends FileTask {
    final AppLockManager owner;
    final String packageName;
    final int lockType;
    final boolean lockState;

    PackageLockTask(AppLockManager owner, Object source, int code, Object data, Object extra, String packageName, int lockType, boolean lockState) {
        super(source, code, data, extra);
        this.owner = owner;
        this.packageName = packageName;
        this.lockType = lockType;
        this.lockState = lockState;
    }

    @Override
    public void run() {
        if(this.flags == 0) {
            // If the package was removed from the map after submission, this lookup yields null
            // and setFlag throws.
            AppInfo appStructure = (AppInfo)AppLockManager.appRecordMap.get(this.packageName);
            appStructure.setFlag(this.lockType, this.lockState);
        }

    }
}
