/*
 * Click handler for a contact in PrivacyCallAddContactFragment. Mode 1 posts code 6 with the
 * contact's number string; any other mode posts the CallDataState itself.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.os.Message;
import android.view.View;

import com.baidu.privacy.module.privacycall.manager.CallDataState;

class ContactDialClickListener implements View.OnClickListener {
    final PrivacyCallAddContactFragment owner;
    final CallDataState contact;

    ContactDialClickListener(PrivacyCallAddContactFragment owner, CallDataState contact) {
        this.owner = owner;
        this.contact = contact;
    }
    
    @Override
    public void onClick(View v) {
        if (owner.runningMode == 1) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = contact.callDataItem.getNumber();
            owner.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            // The code depends only on numberCount: exactly 1 selects 4, and every other value,
            // including 0, selects 2.
            msg.what = (owner.numberCount == 1) ? 4 : 2;
            msg.obj = contact;
            owner.handler.sendMessage(msg);
        }
    }
}
