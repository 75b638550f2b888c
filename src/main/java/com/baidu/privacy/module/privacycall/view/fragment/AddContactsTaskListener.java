package com.baidu.privacy.module.privacycall.view.fragment;

import com.baidu.privacy.module.privacycall.service.ICallService;

class AddContactsTaskListener implements ICallService {
    final ContactsFragment owner;

    AddContactsTaskListener(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void sync() {}

    @Override
    public void startTaskWith(Object obj) {}

    @Override
    public void stopTaskWith(Object obj) {}

    /**
     * Only startTask reacts, posting 6 before 1. successCount is ignored and the other callbacks
     * do nothing.
     */
    @Override
    public void startTask(int successCount) {
        owner.handler.sendEmptyMessage(6);
        owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void stopTask(int progress) {}
}
