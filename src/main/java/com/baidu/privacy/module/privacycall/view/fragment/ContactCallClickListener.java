/*
 * Turns a click on a contact row into a handler message for PrivacyCallAddContactFragment. The
 * message code and payload depend on the fragment's runningMode and numberCount.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.os.Message;
import android.view.View;

import com.baidu.privacy.module.privacycall.manager.CallDataState;

class ContactCallClickListener implements View.OnClickListener {
    final PrivacyCallAddContactFragment owner;
    final CallDataState contact;

    ContactCallClickListener(PrivacyCallAddContactFragment owner, CallDataState contact) {
        this.owner = owner;
        this.contact = contact;
    }
    
    @Override
    public void onClick(View v) {
        // In mode 1 only the phone number string is sent, with code 6.
        if (owner.runningMode == 1) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = contact.callDataItem.getNumber();
            owner.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            // In any other mode the whole contact is sent: code 4 when numberCount is 1, else code
            // 2 (for example, numberCount 3 sends 2).
            msg.what = (owner.numberCount == 1) ? 4 : 2;
            msg.obj = contact;
            owner.handler.sendMessage(msg);
        }
    }
}
