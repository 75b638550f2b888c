/*
 * Bridges network callbacks for one HttpTask back to its scheduler and to the remote
 * ScheduleListener. Each terminal callback first tells the scheduler that the task finished,
 * passing a status and the task's priority; the task holds that scheduler weakly. It then forwards
 * the result to the remote listener and finally releases the task's callback, so later events find
 * no listener. onStart and onProgress only forward to the listener.
 */
package com.baidu.dscoreservice.schedule.task;

import android.os.RemoteException;

import com.baidu.dscoreservice.DsLog;
import com.baidu.dscoreservice.network.http.CallBackStub;
import com.baidu.dscoreservice.network.http.DSHttpMessage;
import com.baidu.dscoreservice.network.http.ProgressListener;
import com.baidu.dscoreservice.schedule.Scheduler;
import com.baidu.dscoreservice.schedule.ScheduleListener;
import com.baidu.dscoreservice.schedule.ScheduleMessage;

class HttpTaskListener extends CallBackStub  implements ProgressListener {
    final HttpTask task;
    HttpTaskListener(HttpTask t) {
        task = t;
    }

    @Override
    public void onStart() {
        DsLog.logInfo("mScheduleListener onStart...");
        ScheduleListener cb = task.getCallback();
        if (cb != null) {
            try {
                cb.onStart(task.taskId);
            } catch (RemoteException e) {
                DsLog.logError("onStart RemoteException ...");
            }
        } else {
            DsLog.logError("mScheduleListener is null");
        }
    }

    @Override
    public void onSuccess(DSHttpMessage msg) {
        DsLog.logInfo("mScheduleListener onComplete..." + msg.content);
        // The task holds the scheduler weakly, so it may already be gone; then only the remote
        // listener is informed.
        if (task.listener.get() != null) {
            // 3: task completed
            ((Scheduler)task.listener.get()).onTaskFinished(3, task.taskId, task.policy.getPriority());
        } else {
            DsLog.logError("mNetScheduler.get() is null");
        }
        ScheduleListener cb = task.getCallback();
        if (cb != null) {
            try {
                // Success is delivered through onMessage, with the HTTP result wrapped in a
                // ScheduleMessage.
                cb.onMessage(task.taskId, new ScheduleMessage(msg));
            } catch (RemoteException e) {
                DsLog.logError("onComplete RemoteException ...");
            }
        }
       // Releasing after notifying lets the listener receive this final event, while any later
       // callback gets a null listener.
       task.release();
    }

    @Override
    public void onError(DSHttpMessage msg) {
        DsLog.logInfo("mScheduleListener onFailure..." + msg.content);
        if (task.listener.get() != null) {
            // 2: task failed
            ((Scheduler)task.listener.get()).onTaskFinished(2, task.taskId, task.policy.getPriority());
        } else {
            DsLog.logError("mNetSchedule.get() is null");
        }
        ScheduleListener cb = task.getCallback();
        if (cb != null) {
            try {
                // A failure reaches the listener through onComplete, carrying the HTTP code and
                // content.
                cb.onComplete(task.taskId, msg.code, msg.content);
            } catch (RemoteException e) {
                DsLog.logError("onFailure RemoteException ...");
            }
        } else {
            DsLog.logError("mScheduleListener is null");
        }
        task.release();
    }

    @Override
    public void onCanceled(DSHttpMessage msg) {
        DsLog.logInfo("mScheduleListener onCancel..." + msg.content);
        if (task.listener.get() != null) {
            // 4: task canceled
            ((Scheduler)task.listener.get()).onTaskFinished(4, task.taskId, task.policy.getPriority());
        } else {
            DsLog.logError("mNetSchedule.get() is null");
        }
        ScheduleListener cb = task.getCallback();
        if (cb != null) {
            try {
                // A cancellation reaches the listener through onError.
                cb.onError(task.taskId, msg.code, msg.content);
            } catch (RemoteException e) {
                DsLog.logError("onCancel RemoteException ...");
            }
        } else {
            DsLog.logError("mScheduleListener is null");
        }
        task.release();
    }

    @Override
    public void onProgress(long completed, long total, long bytesPerSecond) {
        ScheduleListener cb = task.getCallback();
        if (cb != null) {
            // Non-positive values are only logged, and the progress is still forwarded.
            if (total <= 0 || completed <= 0) {
                DsLog.logError("total:" + total + ";completed:" + completed);
            }
            try {
                // The percentage is computed in long before the int cast. For example, 50 of 200
                // bytes gives 5000 / 200 = 25.
                cb.onProgress(task.taskId, (int)(completed * 100 / total), bytesPerSecond);
            } catch (RemoteException e) {
                DsLog.logError("onProgress RemoteException ...");
            }
        }
    }
}
