/*
 * Loads the icon of one package on a pool thread and hands it to the caller's FileTask, which the
 * finally block posts to the main-thread handler.
 */
package com.baidu.privacy.module.appmgr.task;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.applock.appmanager.AppManager;

class LoadAppLockTask extends FileTask {
    final AppTaskRunner owner;

    LoadAppLockTask(AppTaskRunner appLockManager, Object obj, int flags,
                    Object target, Object callback) {
        super(obj, flags, target, callback);
        owner = appLockManager;
    }

    @Override
    public void run() {
        FileTask task = (FileTask) payload;
        String packageName = (String) callback;
        task.flags = 0;
        task.payload = null;
        task.target = null;
        try {
            Thread t = Thread.currentThread();
            // Thread.interrupted also clears the interrupt flag. Returning here still runs
            // finally, so the task is posted with a null payload and flags 0.
            if (t.interrupted()) {
                return;
            }
            task.payload = AppManager.getInstance().getIcon(packageName, null);
            task.flags = 0;
        } catch (Exception e) {
            e.printStackTrace();
            task.target = e;
            task.flags = -2;
        } finally {
            owner.handler.post(task);
        }
    }
}
