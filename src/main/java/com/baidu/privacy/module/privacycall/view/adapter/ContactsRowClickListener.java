/*
 * Row click handler for ContactsAdapter; onClick is empty, so a tap on the row outside its
 * checkbox does nothing.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.view.View;

class ContactsRowClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ContactsRowClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
