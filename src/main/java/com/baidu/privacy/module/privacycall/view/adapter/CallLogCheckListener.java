/*
 * Reports a tap on a call log row's checkbox to the adapter's handler, with code 4 when the box
 * became checked and 5 when unchecked and the item as obj. It then stores the new state in the
 * item so a later bind keeps it.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.module.privacycall.info.CallLogItem;

class CallLogCheckListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    final CallLogItem item;

    CallLogCheckListener(final CallLogAdapter adapter, final CallLogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
    	Message message = new Message();
    	boolean isChecked =((CheckBox)view).isChecked();
		message.what = isChecked ? 4 : 5;
		message.obj = item;
    	adapter.handler.sendMessage(message);
		item.setSelected(isChecked);
    }
}
