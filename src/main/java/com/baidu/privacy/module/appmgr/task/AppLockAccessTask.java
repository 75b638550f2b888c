/*
 * Runs on the executor from getSingleExecutor and asks AppManager to search apps using the Context
 * held in target. It passes along the caller's FileTask and the runner's main-thread handler.
 */
package com.baidu.privacy.module.appmgr.task;

import android.content.Context;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.applock.appmanager.AppManager;

class AppLockAccessTask extends FileTask {
    final AppTaskRunner owner;

    AppLockAccessTask(AppTaskRunner appLockManager, Object obj, int flags,
               Object target, Object callback) {
        super(obj, flags, target, callback);
        this.owner = appLockManager;
    }

    @Override
    public void run() {
        FileTask task = (FileTask) payload;
        AppManager.getInstance().searchApps(owner.handler, task, (Context) target);
    }
}
