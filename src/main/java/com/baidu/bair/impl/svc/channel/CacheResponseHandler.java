/*
 * Handles service responses on the manager side. It matches each response to a pending
 * RetryRequest by id, forwards it to the listener registered under that entry's key, and completes
 * priorities 1 to 3. For requests whose attempts is 2, it then either checks the cache or
 * schedules another attempt.
 */
package com.baidu.bair.impl.svc.channel;

import java.util.concurrent.TimeUnit;

import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

class CacheResponseHandler implements RequestListener {

    final BpcManager manager;

    CacheResponseHandler(BpcManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRequest(BpcRequest request) {
        RetryRequest entry = (RetryRequest) manager.pendingRequests.get(request.getRequestId());
        // Responses with unknown ids are dropped, including any that arrive after the request has
        // completed.
        if (entry != null) {
            request.setMode(2);
            RequestListener listener = (RequestListener)
                    manager.requestListeners.get(entry.getKey());
            if (listener != null) {
                listener.onRequest(request);
            }

            switch (request.getPriority()) {
                case 1:
                case 2:
                case 3:
                    manager.pendingRequests.remove(request.getRequestId());
                    entry.getRequest().setFinishTime(System.currentTimeMillis());
                    StatsManager.getInstance().recordSecondary("1100", "");
                    StatsManager.getInstance().recordSecondary("1100",
                            StatsManager.getInstance().bucket(entry.getRequest().getSentTime(), entry.getRequest().getFinishTime()));
                    StatsManager.getInstance().reportSecondary();
                    break;
            }

            // Runs after the removal above, so a rescheduled priority-2 entry is put back into
            // pendingRequests when dispatch runs it again.
            if (entry.getRequest().getAttempts() == 2) {
                switch (request.getPriority()) {
                    case 1:
                    case 3:
                        manager.waitFor(request.getRequestId());
                        break;
                    case 2:
                        if (entry.canRetry()) {
                            // Example: on the first response attempts is still 0, so the retry
                            // waits 10,000 ms. After that retry runs, attempts is 1 and the next
                            // wait is 20,000 ms.
                            manager.scheduler.schedule(entry, entry.nextDelay(), TimeUnit.MILLISECONDS);
                        }
                        break;
                }
            }
        }
    }

}
