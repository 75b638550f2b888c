/*
 * Forwards a checkbox click on a contact row to the adapter's handler: the box is already toggled
 * when onClick runs, so a checked box sends what 4 and a cleared one sends 5, and the new state is
 * then stored as the contact's enabled flag.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.module.privacycall.manager.ContactState;

class ContactsItemCheckListener implements View.OnClickListener {

    final ContactsAdapter2 adapter;

    final ContactState item;

    ContactsItemCheckListener(ContactsAdapter2 adapter, ContactState item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {

        boolean checked = ((CheckBox) v).isChecked();
        Message msg = new Message();
        msg.what = checked ? 4 : 5;
        msg.obj = item.contactItem;
        adapter.handler.sendMessage(msg);

        item.contactItem.setEnabled(checked);
    }

}
