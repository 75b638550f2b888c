/*
 * Deferred version check that UpgradeTaskManager queues while its service is unbound and runs once
 * the connection arrives. As checkUpgrade builds it, payload carries the TaskCallback and target
 * the check type. A check of the same type sent under 60 s earlier is not resent to the service; a
 * local intent is fed to handleIntent instead.
 */
package com.baidu.privacy.modal;

import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;

class UpgradeCheckTask extends FileTask {
    final UpgradeTaskManager owner;
    final long taskId;

    UpgradeCheckTask(UpgradeTaskManager manager, Object payload, int flags, Object target, Object callback,
                     long taskId) {
        super(payload, flags, target, callback);
        owner = manager;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        long currentTime = SystemClock.uptimeMillis();
        int type = ((Integer) target).intValue();
        long time = type == 1 ? owner.lastType1Time : owner.lastType2Time;
        // Example: the last type 1 check was at uptime 100000 ms and now is 130000; the 30000 ms
        // gap is under 60000, so this branch runs.
        if (currentTime - time < 60000L) {
            if (payload != null) {
                // The entry layout {callback, type, start time} is what handleIntent and
                // cleanupExpiredTasks index into.
                Object taskObj = owner.taskMap.put(taskId, new Object[]{(TaskCallback) payload, Integer.valueOf(type),
                        Long.valueOf(currentTime)});
            }
            Intent treeRootIntent = new Intent();
            treeRootIntent.setAction("com.baidu.upgrade");
            treeRootIntent.putExtra("type", "upgrade_check");
            treeRootIntent.putExtra("action", 4);
            treeRootIntent.putExtra("taskid", taskId);

            owner.handleIntent(treeRootIntent);
        } else {
            try {
                if (payload != null) {
                    Object taskObj = owner.taskMap.put(taskId, new Object[]{(TaskCallback) payload, Integer.valueOf(type), Long.valueOf
                            (currentTime)});
                }
                if (type == 1) {
                    owner.lastType1Time = SystemClock.uptimeMillis();
                } else {
                    owner.lastType2Time = SystemClock.uptimeMillis();
                }
                owner.upgradeService.updateVersion(taskId, UpgradeTaskManager.upgradeUrl, "302", "302", type, "");
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }
}
