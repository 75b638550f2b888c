/*
 * Refreshes PrivacyCallAddContactFragment through message 8, but only while the fragment is
 * resumed.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

class ResumeRefreshRunnable implements Runnable {
    final PrivacyCallAddContactFragment owner;

    ResumeRefreshRunnable(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // If the runnable runs after the fragment is paused or destroyed, no refresh is posted.
        if (owner.isResumed()) {
            owner.handler.sendEmptyMessage(8);
        }
    }
}
