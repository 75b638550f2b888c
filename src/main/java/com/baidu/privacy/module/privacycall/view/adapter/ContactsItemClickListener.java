/*
 * Handles a plain click on a contact row: only in browse mode, when the adapter's selectable flag
 * is true, it sends what 3 with the contact; in selection mode the click does nothing here.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;

import com.baidu.privacy.module.privacycall.manager.ContactState;

class ContactsItemClickListener implements View.OnClickListener {

    final ContactsAdapter2 adapter;

    final ContactState item;

    ContactsItemClickListener(ContactsAdapter2 adapter, ContactState item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {

        if (adapter.selectable) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = item.contactItem;
            adapter.handler.sendMessage(msg);
        }
    }

}
