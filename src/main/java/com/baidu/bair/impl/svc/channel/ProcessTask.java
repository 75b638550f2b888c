/*
 * Completes an expired request locally by setting priority 3, which CacheResponseHandler treats as
 * finished, and passing the request to that handler.
 */
package com.baidu.bair.impl.svc.channel;

class ProcessTask implements Runnable {

    final BpcManager manager;

    BpcRequest request;

    public ProcessTask(BpcManager manager, BpcRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        request.setPriority(3);
        manager.cacheResponseHandler.onRequest(request);
    }

}
