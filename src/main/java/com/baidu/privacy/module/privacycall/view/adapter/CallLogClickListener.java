/*
 * Handles a tap on a call log row. Outside selection mode (checkBoxVisible true) it sends code 3
 * with the item's number to the adapter's handler; in selection mode the tap does nothing.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;

import com.baidu.privacy.module.privacycall.info.CallLogItem;

class CallLogClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    final CallLogItem item;

    CallLogClickListener(final CallLogAdapter adapter, final CallLogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
    	if (!adapter.checkBoxVisible) {
    		// Nothing to do.
    	} else {
    		Message message = new Message();
    		message.what = 3;
			message.obj = item.getNumber();
    		adapter.handler.sendMessage(message);
    	}
    }
}
