/*
 * Clears a contact's number from the going-to-add set in DialFragment and copies the deselection
 * to every other contact that shares the number. It updates the source group first, then the
 * matching groups, then posts message 8 so the handler refreshes.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import java.util.Iterator;

import com.baidu.privacy.module.privacycall.manager.CallDataState;
import com.baidu.privacy.module.privacycall.manager.ContactState;

class UnmarkContactAddedTask implements Runnable {
    final DialFragment owner;
    final ContactState group;
    final CallDataState contact;

    UnmarkContactAddedTask(DialFragment owner, ContactState group, CallDataState contact) {
        this.owner = owner;
        this.group = group;
        this.contact = contact;
    }
    
    @Override
    public void run() {
        // The clicked group is updated first, before its changes are copied to the others.
        owner.updateContactState(group);
        
        // 同步取消其他包含相同号码的联系人的选中状态
        String bannedNumber = contact.callDataItem.getNumber();

        // Copying only runs when more than one contact maps to this number; otherwise the map
        // entry holds just the source group.
        if ((owner.contactGroups != null)
                && (owner.contactGroups.get(bannedNumber).size() > 1)) {
            Iterator<ContactState> groupIterator = owner.contactGroups.get(bannedNumber).iterator();
            while (groupIterator.hasNext()) {
                ContactState currentGroup = groupIterator.next();
                // Contacts are compared by display name, so any contact named like the source is
                // left alone even if it is a different object.
                if (!currentGroup.contactItem.getDisplayName().equals(group.contactItem.getDisplayName())) {
                    if (currentGroup.callLogs != null) {
                        boolean isModified = false;
                        Iterator<CallDataState> iterator = currentGroup.callLogs.iterator();
                        while (iterator.hasNext()) {
                            CallDataState nextState = iterator.next();
                            // Only the first matching call entry in each group is cleared and
                            // removed from the going-to-add set; the break stops the scan there.
                            if (bannedNumber.equals(nextState.callDataItem.getNumber())) {
                                nextState.isSelected = false;
                                isModified = true;
                                
                                owner.callManager.removeGoingAddContact(currentGroup.contactItem.getDisplayName(), bannedNumber);
                                break;
                            }
                        }
                        
                        // Only contacts that are still checked go through updateContactState.
                        if (isModified && currentGroup.isChecked) {
                            owner.updateContactState(currentGroup);
                        }
                    }
                }
            }
        }
        
        // Message 8 is posted every time, whether or not any other contact was changed.
        owner.handler.sendEmptyMessage(8);
    }
}
