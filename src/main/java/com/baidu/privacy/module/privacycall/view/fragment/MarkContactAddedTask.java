/*
 * Marks a contact's number as going to be added in DialFragment and copies the selection to every
 * other contact that shares the number. It updates the source group first, then the matching
 * groups, then posts message 8 so the handler refreshes.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import java.util.Iterator;

import com.baidu.privacy.module.privacycall.manager.CallDataState;
import com.baidu.privacy.module.privacycall.manager.ContactState;

class MarkContactAddedTask implements Runnable {
    final DialFragment owner;
    final ContactState group;
    final CallDataState contact;

    MarkContactAddedTask(DialFragment owner, ContactState group, CallDataState contact) {
        this.owner = owner;
        this.group = group;
        this.contact = contact;
    }
    
    @Override
    public void run() {
        // The group that was clicked is updated before any other contact is touched.
        owner.updateContactState(group);
        
        // 同步选中其他包含相同号码的联系人
        String bannedNumber = contact.callDataItem.getNumber();

        // Copying only happens when the number maps to more than one contact; a single entry is
        // just the source group.
        if ((owner.contactGroups != null)
                && (owner.contactGroups.get(bannedNumber).size() > 1)) {
            Iterator<ContactState> groupIterator = owner.contactGroups.get(bannedNumber).iterator();
            while (groupIterator.hasNext()) {
                ContactState currentGroup = groupIterator.next();
                // Groups are told apart by display name, not by object identity, so any contact
                // with the same name as the source is skipped.
                if (!currentGroup.contactItem.getDisplayName().equals(group.contactItem.getDisplayName())) {
                    if (currentGroup.callLogs != null) {
                        boolean isModified = false;
                        Iterator<CallDataState> iterator = currentGroup.callLogs.iterator();
                        while (iterator.hasNext()) {
                            CallDataState nextState = iterator.next();
                            // Only the first call entry in each group that matches the number is
                            // selected and queued for adding, because of the break below.
                            if (bannedNumber.equals(nextState.callDataItem.getNumber())) {
                                nextState.isSelected = true;
                                isModified = true;
                                
                                owner.callManager.addGoingAddContact(currentGroup.contactItem.getDisplayName(), bannedNumber);
                                break;
                            }
                        }
                        
                        // Only contacts not yet checked go through updateContactState.
                        if (isModified && !currentGroup.isChecked) {
                            owner.updateContactState(currentGroup);
                        }
                    }
                }
            }
        }
        
        // The refresh is posted even when no other contact changed.
        owner.handler.sendEmptyMessage(8);
    }
}
