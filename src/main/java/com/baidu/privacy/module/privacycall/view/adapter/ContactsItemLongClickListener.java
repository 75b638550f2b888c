/*
 * Toggles the contact list between browse and selection mode on a long press. Entering selection
 * sends what 2, checks the pressed row and sends what 4 with its contact before marking it
 * enabled; leaving sends what 1. Entering returns false, so the row's click listener may still run
 * on release, but it then sees selectable false and sends nothing.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;

import com.baidu.privacy.module.privacycall.manager.ContactState;
import com.baidu.privacy.util.Logger;

class ContactsItemLongClickListener implements View.OnLongClickListener {

    final ContactsAdapter2 adapter;

    final ContactsViewHolder2 holder;

    final ContactState item;

    ContactsItemLongClickListener(ContactsAdapter2 adapter, ContactsViewHolder2 holder,
            ContactState item) {

        this.adapter = adapter;
        this.holder = holder;
        this.item = item;

    }

    public boolean onLongClick(View v) {
        Logger.verbose(ContactsAdapter2.TAG, "Item root is cliced.");
        if (adapter.selectable) {
            adapter.handler.sendEmptyMessage(2);
            adapter.selectable = false;
            holder.checkBox.setChecked(true);
            Message msg = new Message();
            msg.what = 4;
            msg.obj = item.contactItem;
            adapter.handler.sendMessage(msg);
            // 默认设置为该contact的checkBox为选中状态
            item.contactItem.setEnabled(true);
        } else {
            adapter.handler.sendEmptyMessage(1);
            adapter.selectable = true;
            return true;
        }

        return false;
    }

}
