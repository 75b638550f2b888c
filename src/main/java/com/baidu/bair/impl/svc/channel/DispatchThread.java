/*
 * Sender thread for RequestScheduler. While no flush is running, it sends queued tasks in order
 * through the controller and moves each accepted task into inFlight. When the controller returns
 * null, it waits and tries the same head task again. Between rounds it blocks on the permit queue.
 */
package com.baidu.bair.impl.svc.channel;

import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

class DispatchThread extends Thread {

    final RequestScheduler scheduler;

    DispatchThread(RequestScheduler scheduler) {
        super();
        this.scheduler = scheduler;
    }

    void sendPending() {
        if (!scheduler.flushing) {
            while (!scheduler.pending.isEmpty()) {
                // Peek rather than poll, so a task the controller refuses stays at the head and is
                // tried again after the wait below.
                RequestTask task = (RequestTask) scheduler.pending.peek();
                task.getRequest().setPayload(scheduler.controller.getState());
                task.getRequest().setSentTime(System.currentTimeMillis());
                String uuid = scheduler.controller.handle(task.getRequest());
                StatsManager.getInstance().record("200", "");
                if (uuid != null) {
                    // 发送请求后，完成
                    scheduler.pending.remove(task);
                    // 发送后，等待结果返回
                    scheduler.inFlight.put(task.getRequest().getRequestId(), task);
                    StatsManager.getInstance().record("200", "3");
                } else {
                    StatsManager.getInstance().record("200", "4");
                }
                if (uuid == null) {
                    // Wait a while before trying to send again
                    scheduler.permitQueue.tryAcquire(2000);
                }
            }
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            sendPending();
            scheduler.permitQueue.acquire();
        }
    }

}
