package com.baidu.privacy.module.miguanassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.controler.AppMain;

/**
 * Takes the scanner's ACTION_SCAN_RESULT broadcast (the QR text in extra "result") while
 * CaptureActivity is up and hands it to the assistant, which binds PCBackupService to connect to
 * the PC the code names.
 */
class ScanResultReceiver extends BroadcastReceiver {
    final CaptureActivity activity;

    ScanResultReceiver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MgAssistantManager manager = AppMain.getComponents().assistant;
        if (manager != null) {
            manager.postIntent(intent);
        }
    }
}
