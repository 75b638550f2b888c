/*
 * Binds the service client on a worker thread, then resets the caller's FileTask and posts it to
 * the runner's main-thread handler to mark completion.
 */
package com.baidu.privacy.module.appmgr.task;

import android.content.Context;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.miguanservice.MiguanServiceClient;

class AppLockTask extends FileTask {
    final AppTaskRunner owner;

    final Context context;

    AppLockTask(AppTaskRunner appLockManager, Object obj, int flags,
                Object target, Object callback,
                Context context) {
        super(obj, flags, target, callback);
        this.owner = appLockManager;
        this.context = context;
    }

    @Override
    public void run() {
        MiguanServiceClient.getInstance(context).bindService();
        FileTask task = (FileTask) payload;
        // The posted task sees flags 0 and a null payload, and nothing from the bind is passed on.
        task.flags = 0;
        task.payload = null;
        owner.handler.post(task);
    }
}
