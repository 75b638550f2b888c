package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.module.privacycall.service.ICallService;

/**
 * Passes the stored index unchanged to addContactsBatch, together with the request, on the
 * executing thread.
 */
class IndexedRequestTask implements Runnable {
    final PrivacyCallManager loader;
    final ICallService request;
    final int index;

    IndexedRequestTask(PrivacyCallManager manager, ICallService request, int i) {
        this.loader = manager;
        this.request = request;
        this.index = i;
    }

    @Override
    public void run() {
        loader.addContactsBatch(request, index);
    }
}
