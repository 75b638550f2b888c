package com.baidu.privacy.module.privacycall.view.adapter;

import android.os.Message;
import android.view.View;

import com.baidu.privacy.module.privacycall.manager.CallLogState;

/**
 * The item is fixed at bind time. A click sends what 6 with that item's number through the adapter's
 * handler.
 */
class CallLogClickListener2 implements View.OnClickListener {

    final CallLogAdapter2 adapter;

    final CallLogState item;

    CallLogClickListener2(CallLogAdapter2 adapter, CallLogState item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = item.callLogItem.getNumber();
        adapter.handler.sendMessage(msg);
    }

}
