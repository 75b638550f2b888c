package com.baidu.privacy.module.privacycall.view.fragment;

import com.baidu.privacy.module.privacycall.service.ICallService;

class ContactLoadCallback implements ICallService {
    final PrivacyCallAddContactFragment owner;

    ContactLoadCallback(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void sync() {}

    @Override
    public void startTaskWith(Object obj) {}

    @Override
    public void stopTaskWith(Object obj) {}

    /**
     * Only completion matters. It reloads the data, and the count and other callbacks are ignored.
     */
    @Override
    public void startTask(int successCount) {
        owner.reloadData();
    }

    @Override
    public void stopTask(int progress) {}
}
