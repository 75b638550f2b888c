/*
 * Runs on a scheduler looper and moves tasks from NetScheduler's high and low priority pending
 * lists into its running map, then starts them. Every handled message ends with a single attempt
 * to start the next task, so each message starts at most one task. The lists, running map and
 * counters belong to NetScheduler and are shared with other threads. Each list is therefore only
 * read or changed while holding a lock on that list itself.
 */
package com.baidu.dscoreservice.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.baidu.dscoreservice.DsLog;
import com.baidu.dscoreservice.schedule.task.Task;

class TaskHandler extends Handler {
    final NetScheduler scheduler;

    public TaskHandler(NetScheduler s, Looper looper) {
        super(looper);
        scheduler = s;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 1 to 3 only trigger scheduling; any code not listed in this switch is ignored.
            case 1:
            case 2:
            case 3:
                runNextTask();
                break;
            // cancel the given task, then run the next queued one
            case 5:
                cancelTask((String) msg.obj, true);
                runNextTask();
                break;
            // Unlike code 5, this path releases the running task's remote callback before
            // cancelling it.
            case 6:
                cancelTask((String) msg.obj, false);
                runNextTask();
                break;
        }
    }

    /**
     * Prefers the high list, and tries the low list only when no high task was taken, because the
     * high list is empty or five high tasks are already running. Example: with 5 high tasks
     * running and a high task waiting, a queued low task starts instead if fewer than 5 low tasks
     * run.
     */
    public void runNextTask() {
        Task nextTask = null;
        // 1: taken from the high priority list, 0: from the low priority list
        int priority = 0;

        // get high priority task, at most 5 running per priority
        DsLog.logInfo("service: enter scheduler handler ... ");
        synchronized (scheduler.highPriorityTasks) {
            if (scheduler.highPriorityTasks.isEmpty() == false
                    && scheduler.highPriorityRunning.get() < 5) {
                priority = 1;
                // Taking index 0 starts tasks in FIFO order within each priority.
                nextTask = (Task)scheduler.highPriorityTasks.get(0);
                scheduler.highPriorityTasks.remove(0);
            }
        }
        // get low priority task
        if (nextTask == null) {
            synchronized (scheduler.lowPriorityTasks) {
                if (scheduler.lowPriorityTasks.isEmpty() == false
                        && scheduler.lowPriorityRunning.get() < 5) {
                    priority = 0;
                    nextTask = (Task)scheduler.lowPriorityTasks.get(0);
                    scheduler.lowPriorityTasks.remove(0);
                }
            }
        }
        // put into running list
        if (nextTask != null) {
            DsLog.logInfo("service: scheduler handler do task ...  number: "
                    + scheduler.completedCounter.getAndIncrement());
            // The running count is raised under the running map's lock, so the map entry and the
            // count change together.
            synchronized (scheduler.runningTasks) {
                DsLog.logInfo("service: run task id:" + nextTask.getTaskId());
                scheduler.runningTasks.put(nextTask.getTaskId(), nextTask);
                if (priority == 1) {
                    scheduler.highPriorityRunning.getAndIncrement();
                } else {
                    scheduler.lowPriorityRunning.getAndIncrement();
                }
            }
            // run is called after all locks are released, so starting a task does not hold up
            // queue changes from other threads.
            nextTask.run();
        }
    }

    /**
     * Looks first in the running map, then in the high list, then in the low list. A queued task
     * is removed, its callback is told through onError with a code that differs by list, and the
     * method returns true. A running task is cancelled through the task itself. An unknown id
     * returns false.
     */
    public boolean cancelTask(String taskId, boolean isClean) {
        int i;
        Task targetTask = null;
        synchronized (scheduler.runningTasks) {
            if (scheduler.runningTasks.containsKey(taskId)) {
                targetTask = (Task)scheduler.runningTasks.get(taskId);
            }
        }
        if (targetTask == null) {
            synchronized (scheduler.highPriorityTasks) {
                int count = scheduler.highPriorityTasks.size();
                for (i = 0; i < count; i++) {
                    Task t = (Task)scheduler.highPriorityTasks.get(i);
                    if (t.getTaskId().equals(taskId)) {
                        DsLog.logInfo("service:high priority list cancel id:" + taskId);
                        // The method returns right after this removal, so the loop never indexes
                        // the shortened list.
                        scheduler.highPriorityTasks.remove(i);
                        try {
                            t.getCallback().onError(taskId, 4194305, "service cancel high priority task");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }
            synchronized (scheduler.lowPriorityTasks) {
                int count = scheduler.lowPriorityTasks.size();
                for (i = 0; i < count; i++) {
                    Task t = (Task)scheduler.lowPriorityTasks.get(i);
                    if (t.getTaskId().equals(taskId)) {
                        DsLog.logInfo("service:low priority list cancel id:" + taskId);
                        scheduler.lowPriorityTasks.remove(i);
                        try {
                            t.getCallback().onError(taskId, 4194306, "dispath cancel low priority task");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }
            return false;
        } else {
            DsLog.logInfo("service: running task cancel id:" + taskId);
            // When isClean is false, the remote callback is released first, so callbacks raised
            // after cancellation find a null listener.
            if (!isClean) {
                targetTask.release();
            }
            // This does not remove the task from the running map or lower the running count.
            return targetTask.cancel();
        }
    }

}
