/*
 * Listens for the custom "rixintiao" alarm action and for the screen and battery broadcasts
 * registered by MiguanService. On each of these it sends report 1100002 when ReportRules allows
 * it, and then records it. On screen-off it also clears the unlocked package held by the service's
 * appLockManager.
 */
package com.baidu.privacy.module.miguanservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.modal.ReportRules;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

class DataReportReceiver extends BroadcastReceiver {
    final MiguanService service;

    DataReportReceiver(MiguanService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String aString = intent.getAction();
        if (aString.equals("rixintiao") || aString.equals(Intent.ACTION_SCREEN_OFF) || aString.equals(Intent.ACTION_SCREEN_ON) || aString.equals(Intent.ACTION_BATTERY_CHANGED) || aString.equals(Intent.ACTION_BATTERY_LOW)) {
            Logger.debug("DataReporter", "receive broadcast check rixintiao" + aString.toString());
            // The check before sending and the record after follow the same gating used in
            // MiguanService.reportStartupData, so both paths share one allowance for this id.
            if (ReportRules.shouldReportIds(service, 1100L, 1100002L, 1)) {

                DataReporter.getInstance().report(1100, new Object[]{1100002, 1});
                ReportRules.reportByIds(service, 1100L, 1100002L, 1);
                Logger.debug("DataReporter", "1100002");
            }
            if (aString.equals(Intent.ACTION_SCREEN_OFF)) {
                service.appLockManager.setUnlockedPackage("");
            }
        }
    }
}
