/*
 * Receives network status changes. Under manager.lock it moves each pending task whose accepted
 * network types match the new status back into its host queue, and wakes the dispatch thread for
 * each one.
 */
package com.baidu.bair.impl.svc.transfer;

import java.util.Iterator;

import com.baidu.bair.ext.svc.listener.StatusListener;

/**
 * 描述:监听网络变化，网络类型符合任务要求时重新调度等待中的任务。
 */

class NetworkChangeListener implements StatusListener {

    final RequestManager manager;

    NetworkChangeListener(RequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatusChanged(int status) {
        RequestManager.sdkVersion = RequestManager.networkType;
        RequestManager.networkType = status;
        synchronized (manager.lock) {
            Iterator iterator = manager.pendingTasks.keySet().iterator();
            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                TransferTask task = (TransferTask) manager.pendingTasks.get(url);
                // Bitmask test: status 2 with a task mask of 3 gives 2, so the task is requeued; a
                // mask of 1 gives 0, so it stays pending.
                if (task == null || (RequestManager.networkType & task.getNetworkTypes()) == 0) {
                    continue;
                }
                manager.pendingTasks.remove(url);
                manager.dispatchThread.requeueTask(task);
                manager.waitLock.release();
            }
        }

    }

}
