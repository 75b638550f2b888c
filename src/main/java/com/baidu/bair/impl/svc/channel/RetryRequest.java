/*
 * Pairs a request with its listener key. Each run counts one attempt and dispatches the request
 * again, while canRetry and nextDelay bound the retry schedule.
 */
package com.baidu.bair.impl.svc.channel;

import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

class RetryRequest implements Runnable {

    final BpcManager manager;

    private int attempts;
    private long delay;

    private String key;
    private BpcRequest request;

    public RetryRequest(BpcManager manager, String key, BpcRequest request) {
        this.manager = manager;
        attempts = 0;
        delay = 10000;
        this.key = key;
        this.request = request;
    }

    final String getKey() {
        return key;
    }

    public BpcRequest getRequest() {
        return request;
    }

    public boolean canRetry() {
        // Stops after 100 attempts or once the delay reaches one hour (3,600,000 ms).
        return attempts < 100 && delay < 1 * 60 * 60 * 1000;
    }

    public long nextDelay() {
        // Example: a delay of 10,000 with attempts at 2 becomes 30,000; growth is capped at one
        // hour.
        delay += attempts * 10000;
        if (delay > 1 * 60 * 60 * 1000) {
            delay = 1 * 60 * 60 * 1000;
        }
        return delay;
    }

    @Override
    public void run() {
        ++attempts;
        manager.dispatch(this);
        StatsManager.getInstance().recordSecondary("700", "");
    }

}
