/*
 * Starts background work for app lock screens. Each method wraps the caller's FileTask as the
 * payload of a small task object and submits it to a thread pool. The worker then posts the
 * caller's task back through handler. App, lock-access and command tasks go to the executor from
 * getSingleExecutor, and icon loads go to getScheduledPool.
 */
package com.baidu.privacy.module.appmgr.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.modal.executor.ThreadPools;

import java.util.concurrent.Future;

public class AppTaskRunner {
    private static final String TAG = AppTaskRunner.class.getSimpleName();

    /**
     * Bound to the main looper and shared with every task class here, so posted caller tasks run
     * on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public Future submitAppTask(FileTask task, Context context) {
        if (handler == null) {
            return null;
        }
        return ThreadPools.getSingleExecutor().submit(
                new AppLockTask(this, task, 0, context, null, context));
    }

    public Future submitLoadTask(FileTask task, Context context,
                                 String packageName) {
        if (handler == null) {
            return null;
        }
        return ThreadPools.getScheduledPool().submit(
                new LoadAppLockTask(this, task, 0, context, packageName));
    }

    public Future submitAppLockTask(FileTask task, Context context) {
        if (handler == null) {
            return null;
        }
        return ThreadPools.getSingleExecutor().submit(
                new AppLockAccessTask(this, task, 0, context, null));
    }

    public Future submitCommandTask(FileTask task, Context context, String packageName,
                                    boolean isOpen, int uid) {
        if (handler == null) {
            return null;
        }
        // The three arguments travel as an Object array in the callback slot, and CommandTask
        // reads them back by position.
        return ThreadPools.getSingleExecutor()
                .submit(new CommandTask(this, task, 0, context,
                        new Object[]{packageName, isOpen, uid}));
    }
}
