package com.baidu.privacy.module.privacycall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PHONE_STATE and NEW_OUTGOING_CALL: hands the intent to PrivacyCallService, which runs
 * PhoneStateTask once its engine has loaded the private numbers.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    static final String EXTRA_PHONE_INTENT = "PHONE_INTENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, PrivacyCallService.class);
        service.putExtra(EXTRA_PHONE_INTENT, intent);
        context.startService(service);
    }
}
