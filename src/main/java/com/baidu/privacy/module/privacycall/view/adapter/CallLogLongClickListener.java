package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;

import com.baidu.privacy.module.privacycall.info.CallLogItem;

/**
 * Long press toggles selection mode on the shared adapter flag.
 */
class CallLogLongClickListener implements View.OnLongClickListener {
    final CallLogAdapter adapter;
    final CallLogViewHolder holder;
    final CallLogItem item;

    CallLogLongClickListener(final CallLogAdapter adapter, final CallLogViewHolder holder, final CallLogItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
    	// Entering selection mode sends message 2, shows the boxes and pre-selects the pressed
    	// entry with message 4. Leaving sends message 1.
    	if (adapter.checkBoxVisible) {
            adapter.handler.sendEmptyMessage(2);

			adapter.checkBoxVisible = false;
			holder.checkBox.setChecked(true);
        	Message message = new Message();
        	message.what = 4;
        	message.obj = item;
        	adapter.handler.sendMessage(message);
			item.setSelected(true);
    	} else {
            adapter.handler.sendEmptyMessage(1);

			adapter.checkBoxVisible = true;
			return true;
    	}
        // Returning false lets the tap's click also fire. After the flag flip, that click does
        // nothing on entry; on exit the press is consumed so no call is dialled.
        return false;
    }
}
