/*
 * Handles a tap on a contact row's checkbox in ContactsAdapter. A new check is refused when stored
 * plus pending contacts already number 20 or more. Otherwise, a single-number contact is reported
 * once through notifyContactGroupChecked. A multi-number contact is reported once per call-data
 * entry through notifyContactChecked, and its nested number list is then redrawn.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.manager.CallDataState;
import com.baidu.privacy.module.privacycall.manager.ContactState;

import java.util.List;

class ContactsCheckListener implements View.OnClickListener {
    final ContactsAdapter adapter;
    final ContactsViewHolder holder;
    final boolean isMultiple;
    final ContactState item;

    ContactsCheckListener(ContactsAdapter adapter, ContactsViewHolder holder, boolean isMultiple, ContactState item) {
    	this.adapter = adapter;
    	this.holder = holder;
    	this.isMultiple = isMultiple;
    	this.item = item;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox)view;
        boolean isChecked = checkBox.isChecked();

        if (isChecked) {
        	if ((AppMain.getComponents().privacyCall.getContactsCount()
        			+ AppMain.getComponents().privacyCall.getGoingAddContactsCount()) >= 20) {
	        	adapter.handler.sendEmptyMessage(4);

        		// The box is unchecked again and the contact's state is left as it was.
        		holder.checkBox.setChecked(false);

	        	return ;
        	}
        }

        // For a multi-number contact this call has no effect; the loop below does the work.
        adapter.notifyContactGroupChecked(isChecked, isMultiple, item, holder);
        if (isMultiple && item.callLogs != null) {
        	// Each entry sends its own code 1 or 2 message, so a contact with three numbers
        	// produces three messages.
        	for (CallDataState data : (List<CallDataState>)item.callLogs) {
        		data.isSelected = isChecked;
        		adapter.notifyContactChecked(isChecked, item, data, holder);
        	}
        	if (holder.numberAdapter != null) {
        		holder.numberAdapter.notifyDataSetChanged();
        	}
        }
    }
}
