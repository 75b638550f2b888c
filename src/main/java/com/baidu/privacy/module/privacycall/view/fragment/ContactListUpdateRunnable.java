/*
 * Posts message 8 to DialFragment's handler whenever it runs.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

class ContactListUpdateRunnable implements Runnable {
    final DialFragment owner;

    ContactListUpdateRunnable(DialFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.handler.sendEmptyMessage(8);
    }
}
