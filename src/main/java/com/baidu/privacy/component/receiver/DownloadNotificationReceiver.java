/*
 * Responds to broadcasts whose action is "click". The static downloading flag lets the first click
 * through and ignores later ones until setDownloading(false) is called. An accepted click reads
 * the "type" extra and looks up that task in UpgradeService.downloadTasks. It then forwards the
 * task's URL, MD5, force value, flag, size and the string at index 6 to the service's
 * UpgradeBinder through updateVersionInfo.
 */
package com.baidu.privacy.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.baidu.privacy.component.service.UpgradeBinder;
import com.baidu.privacy.component.service.UpgradeService;
import com.baidu.privacy.util.Logger;

public class DownloadNotificationReceiver extends BroadcastReceiver {
    
    private static final String TAG = DownloadNotificationReceiver.class.getSimpleName();
    private UpgradeService service;
    /**
     * Static, so every receiver instance in the process shares one flag.
     */
    private static boolean downloading = false;
    
    public static void setDownloading(boolean isDownloading) {
        Logger.debug(TAG, "lxk setIsDownloading " + isDownloading);
        DownloadNotificationReceiver.downloading = isDownloading;
    }
    
    public static boolean isDownloading() {
        return DownloadNotificationReceiver.downloading;
    }
    
    public DownloadNotificationReceiver(UpgradeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "lxk root download NotificationEventReceiver onreceive the broadcast");
        String action = intent.getAction();
        if (action != null && action.equals("click")) {
            if (!isDownloading()) {
                // The flag is set before the task lookup, so it stays true even when no task or
                // binder is found.
                setDownloading(true);
                processClick(intent);
            } else {
                Logger.debug(TAG, "lxk notification ignore one noti click enevt");
            }
        }
    }

    private void processClick(Intent intent) {
        // Defaults to -1 when the intent carries no type extra.
        int type = intent.getIntExtra("type", -1);
        Object[] objs  = (Object[]) UpgradeService.downloadTasks.get(type);
        if (objs != null) {
            String url = (String)objs[0];
            String md5 = (String)objs[1];
            // Array slots 2, 3 and 5 are unboxed to int, int and long; a slot holding any other
            // type throws ClassCastException.
            int isforce = (int)objs[2];
            int flag = (int)objs[3];
            Logger.debug(TAG, "lxk root dpwnload processClick " + url + " " + md5 + " " 
                    + isforce + " " + flag);
            long size = (long) objs[5];
            String pman = (String) objs[6];

            // updateVersionInfo
            UpgradeBinder binder = service.binder;
            if (binder != null) {
                try {
                    binder.updateVersionInfo(size, url, md5, isforce, flag, pman);
                } catch (RemoteException e) {
                    // A failed remote call is only printed, and the downloading flag is not reset.
                    e.printStackTrace();
                }
            }
        }
    }
}
