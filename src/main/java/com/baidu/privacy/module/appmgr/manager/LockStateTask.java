/*
 * Task submitted by AppLockManager.applyLockChange. When run with the inherited flags equal to 0,
 * it sets or clears the given lockType flag on the AppInfo captured at construction; any other
 * flags value makes run do nothing.
 */
package com.baidu.privacy.module.appmgr.manager;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.applock.appmanager.AppInfo;

class LockStateTask extends FileTask {
    final AppLockManager owner;
    final AppInfo appRecord;
    final int lockType;
    final boolean lockState;

    LockStateTask(AppLockManager owner, Object source, int code, Object data, Object extra, AppInfo appRecord, int lockType, boolean lockState) {
        super(source, code, data, extra);
        this.owner = owner;
        this.appRecord = appRecord;
        this.lockType = lockType;
        this.lockState = lockState;
    }

    @Override
    public void run() {
        if(this.flags == 0) {
            this.appRecord.setFlag(this.lockType, this.lockState);
        }

    }
}
