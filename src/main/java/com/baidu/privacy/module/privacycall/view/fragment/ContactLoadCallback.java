/*
 * Waits for a call-service task to end and then has PrivacyCallAddContactFragment reload its data.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import com.baidu.privacy.module.privacycall.service.ICallService;

class ContactLoadCallback implements ICallService {
    final PrivacyCallAddContactFragment owner;

    ContactLoadCallback(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(Object obj) {}

    @Override
    public void onFailure(Object obj) {}

    @Override
    public void onEnd(int successCount) {
        // successCount is ignored: the fragment reloads on every onEnd, even after failures.
        owner.reloadData();
    }

    @Override
    public void onProgress(int progress) {}
}
