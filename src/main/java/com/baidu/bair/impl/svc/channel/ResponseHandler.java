/*
 * Completes sent requests when the controller reports back. It matches each response in inFlight
 * by id, finishes priorities 1 to 3, and passes every matched response to the listener on the
 * original request.
 */
package com.baidu.bair.impl.svc.channel;

import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

class ResponseHandler implements RequestListener {

    final RequestScheduler scheduler;

    ResponseHandler(RequestScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onRequest(BpcRequest request) {
        RequestTask task = (RequestTask) scheduler.inFlight.get(request.getRequestId());
        if (task != null) {
            BpcRequest baseRequest = task.getRequest();
            switch (request.getPriority()) {
                case 1:
                case 2:
                case 3:
                    // 请求完成，从 inFlight 中移除
                    scheduler.inFlight.remove(request.getRequestId());
                    // Moves the task to state 2, so a pending delayed RequestTask does not cache a
                    // request that has already been answered.
                    task.markSent();
                    task.getRequest().setFinishTime(System.currentTimeMillis());
                    StatsManager.getInstance().record("200", "3");
                    StatsManager.getInstance().reportPrimary();
                    break;
            }
            // 通知上层，返回结果
            if (baseRequest.getListener() != null) {
                // The stored original is used because it holds the caller's listener.
                baseRequest.getListener().onRequest(request);
            }
        }
    }

}
