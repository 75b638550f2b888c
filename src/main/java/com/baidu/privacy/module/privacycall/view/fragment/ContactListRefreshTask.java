/*
 * Reloads DialFragment's contact data and then asks the handler to refresh with message 8.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import java.util.Collections;

class ContactListRefreshTask implements Runnable {
    final DialFragment owner;

    ContactListRefreshTask(DialFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // The fetched contacts are added to whatever the list already holds.
        owner.contacts.addAll(owner.callManager.getContactsWithCallData());
        // Section letters are assigned before the sort runs.
        owner.assignSectionLetters(owner.contacts);
        Collections.sort(owner.contacts, owner.comparator);
        
        owner.contactGroups = owner.callManager.getContactItemsByNumber();
        
        owner.handler.sendEmptyMessage(8);
    }
}
