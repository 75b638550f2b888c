/*
 * Deferred upgrade-info request that UpgradeTaskManager.requestUpgrade queues while the service is
 * unbound; target is the array {softName, versionName, happenTime, upgradeType, statInfo}. If the
 * previous request went out under 60 s ago, the request is answered through handleIntent with a
 * local intent; otherwise the timestamp is renewed and the service is called.
 */
package com.baidu.privacy.modal;

import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;

class UpgradeRequestTask
        extends FileTask {
    final UpgradeTaskManager owner;
    final long taskId;

    UpgradeRequestTask(UpgradeTaskManager manager, Object payload, int flags, Object target, Object callback,
                       long taskId) {
        super(payload, flags, target, callback);
        owner = manager;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        long currentTime = SystemClock.uptimeMillis();
        // All request tasks share the single lastRequestTime, whatever their arguments.
        if (currentTime - owner.lastRequestTime < 60000L) {
            if (payload != null) {
                // Type slot 0 makes a later action 5 result land in resultType2, because
                // handleIntent caches only type 1 in resultType1.
                Object taskObj = owner.taskMap.put(taskId, new Object[]{(TaskCallback) payload, Integer.valueOf(0), Long.valueOf
                        (currentTime)});
            }
            Intent treeRootIntent = new Intent();
            treeRootIntent.setAction("com.baidu.upgrade");
            treeRootIntent.putExtra("type", "upgrade_check");
            treeRootIntent.putExtra("action", 4);
            treeRootIntent.putExtra("taskid", taskId);

            owner.handleIntent(treeRootIntent);
        } else {
            String softName = (String) ((Object[]) target)[0];
            String versionName = (String) ((Object[]) target)[1];
            int happenTime = ((Integer) ((Object[]) target)[2]).intValue();
            int upgradeType = ((Integer) ((Object[]) target)[3]).intValue();
            String statInfo = (String) ((Object[]) target)[4];
            try {
                owner.lastRequestTime = SystemClock.uptimeMillis();
                if (payload != null) {
                    // This entry also keeps statInfo as a fourth element; the other methods here
                    // read only slots 0 to 2.
                    Object taskobj = owner.taskMap.put(taskId, new Object[]{(TaskCallback) payload, Integer.valueOf(0), Long
                            .valueOf(currentTime), statInfo});
                }
                owner.upgradeService.updateVersionInfo(taskId, softName, versionName, happenTime,
                        upgradeType, statInfo);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }

        }
    }
}
