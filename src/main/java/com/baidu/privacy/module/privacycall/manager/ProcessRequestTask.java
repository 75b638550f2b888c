package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.module.privacycall.service.ICallService;

/**
 * Runs deleteContacts for its request on whatever thread executes it, with no logging or
 * error handling.
 */
class ProcessRequestTask implements Runnable {
    final PrivacyCallManager loader;
    final ICallService request;

    ProcessRequestTask(PrivacyCallManager manager, ICallService request) {
        this.loader = manager;
        this.request = request;
    }

    @Override
    public void run() {
        loader.deleteContacts(request);

    }

}
