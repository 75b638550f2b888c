/*
 * Forwards each backup broadcast to the manager's handler as message 1020, with the intent wrapped
 * in an Object array. The broadcast is then handled by the handler instead of inside onReceive.
 */
package com.baidu.privacy.module.miguanassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class PCBackupReceiver extends BroadcastReceiver {

    final MgAssistantManager manager;

    public PCBackupReceiver(MgAssistantManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg = manager.handler.obtainMessage(1020);
        msg.obj = new Object[] {
            intent
        };
        manager.handler.sendMessage(msg);
    }

}
