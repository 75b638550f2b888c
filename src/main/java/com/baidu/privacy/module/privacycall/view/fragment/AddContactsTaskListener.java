/*
 * Listens to a call-service task for ContactsFragment and turns the task's end into messages on
 * the fragment's handler.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import com.baidu.privacy.module.privacycall.service.ICallService;

class AddContactsTaskListener implements ICallService {
    final ContactsFragment owner;

    AddContactsTaskListener(ContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(Object obj) {}

    @Override
    public void onFailure(Object obj) {}

    /**
     * Only onEnd reacts, posting 6 before 1. successCount is ignored and the other callbacks
     * do nothing.
     */
    @Override
    public void onEnd(int successCount) {
        // Both messages go to the same handler with no delay, so its queue handles code 6 before
        // code 1.
        owner.handler.sendEmptyMessage(6);
        owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onProgress(int progress) {}
}
