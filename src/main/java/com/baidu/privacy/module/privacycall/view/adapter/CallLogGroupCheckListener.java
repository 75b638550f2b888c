/*
 * Handles a tap on a CallLogGroupAdapter row's checkbox, checking the count limit before it
 * reports the new state to the adapter's handler and stores it in the entry.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.manager.CallLogState;

class CallLogGroupCheckListener implements View.OnClickListener {
    final CallLogGroupAdapter adapter;
    final CallLogState item;

    CallLogGroupCheckListener(CallLogGroupAdapter adapter, CallLogState item) {
    	this.adapter = adapter;
    	this.item = item;
    }

    @Override
    public void onClick(View view) {
        	CheckBox checkBox = (CheckBox)view;
        	boolean isChecked = checkBox.isChecked();

        	if (isChecked) {
            	// Checking is refused once stored contacts plus contacts queued for adding reach
            	// 20. The box is unchecked again, code 4 is sent with no item, and isChecked stays
            	// unchanged. For example, 18 + 2 blocks and 18 + 1 passes. Unchecking is never
            	// limited.
            	if ((AppMain.getComponents().privacyCall.getContactsCount() + AppMain.getComponents().privacyCall.getGoingAddContactsCount()) >= 20) {
                	checkBox.setChecked(false);
                	adapter.handler.sendEmptyMessage(4);

    	        	return ;
            	}
        	}

			// what is 1 for checked and 2 for unchecked, and obj is the entry. isChecked is
			// updated so the next bind keeps the state.
			Message message = new Message();
			message.what = isChecked ? 1 : 2;
			message.obj = item;
			adapter.handler.sendMessage(message);

			item.isChecked = isChecked;
    }
}
