/*
 * Forwards every broadcast it receives to MiguanService.onScreenEvent, which pauses or restarts
 * the running-app detector on screen-off and screen-on.
 */
package com.baidu.privacy.module.miguanservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
    final MiguanService service;

    ScreenStateReceiver(MiguanService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.service.onScreenEvent(context, intent);
    }
}
