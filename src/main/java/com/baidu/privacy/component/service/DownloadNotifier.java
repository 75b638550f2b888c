/*
 * Shows the status of a download as a notification and, once the file is ready, starts installing
 * it. handleIntent reads the action extra and clamps it with UpgradeService.sanitizeAction. It
 * then picks one of five builders: downloading, progress, one of two failure messages, or
 * install-ready. Every builder posts with notification id 2, so each call replaces the previous
 * one. UpgradeNotifier uses id 1, so both can be visible at once. All methods are static and take
 * their context from AppMain.
 */
package com.baidu.privacy.component.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.ApkInstaller;
import com.baidu.privacy.util.StorageUtil;

import java.io.File;

public class DownloadNotifier {
    private static final String TAG = DownloadNotifier.class.getSimpleName();
    /**
     * Decoded once when the class loads, so AppMain's instance must exist before any member of
     * this class is first used.
     */
    private static final Bitmap largeIcon = BitmapFactory.decodeResource(AppMain.getInstance().getResources(), R.drawable.ic_launcher);
    private int state = 0;

    /**
     * Ongoing, with no tap action and no progress bar; used for action 1.
     */
    private static void showDownloading(){
        long when = System.currentTimeMillis();
        PendingIntent contentIntent = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppMain.getInstance())
                .setWhen(when)
                .setContentIntent(contentIntent)
                .setPriority(0)
                .setOngoing(true)
                .setAutoCancel(false)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_launcher_noti)
                .setContentTitle(AppMain.getInstance().getString(R.string.rootkit_notice_download_doing))
                .setContentText("");
        Notification noti = builder.build();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 is shared by every notification in this class, so this replaces whatever was shown
        // before.
        manager.notify(2, noti);
    }

    /**
     * Tapping this notification sends the click broadcast that UpgradeService registers
     * DownloadNotificationReceiver for. Type 2 marks it as coming from this class; UpgradeNotifier
     * sends type 1.
     */
    private static void showDownloadFailed(){
        Intent intent = new Intent("click");
        intent.setAction("click");
        intent.putExtra("type", 2);
        // The current time narrowed to int, so successive failures usually get distinct request
        // codes and therefore distinct PendingIntents.
        int requestCode = (int)System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getBroadcast(AppMain.getInstance(),requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppMain.getInstance())
                .setWhen(when)
                .setPriority(0)
                .setOngoing(false)
                .setAutoCancel(false)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_launcher_noti)
                .setContentTitle(AppMain.getInstance().getString(R.string.upgrade_notice_download_failed))
                .setContentText(AppMain.getInstance().getString(R.string.upgrade_notice_download_retry))
                .setOngoing(false)
                .setContentIntent(contentIntent)
                .setProgress(0, 0, false);
        Notification noti = builder.build();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, noti);
    }

    /**
     * Same click broadcast and retry text as showDownloadFailed, with a different title; used for
     * action 3.
     */
    private static void showRootkitFailed(){
        Intent intent = new Intent("click");
        intent.setAction("click");
        intent.putExtra("type", 2);
        int requestCode = (int)System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getBroadcast(AppMain.getInstance(),requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppMain.getInstance())
                .setWhen(when)
                .setPriority(0)
                .setOngoing(false)
                .setAutoCancel(false)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_launcher_noti)
                .setContentTitle(AppMain.getInstance().getString(R.string.rootkit_notice_download_failed))
                .setContentText(AppMain.getInstance().getString(R.string.upgrade_notice_download_retry))
                .setContentIntent(contentIntent)
                .setProgress(0, 0, false);
        Notification noti = builder.build();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, noti);
    }

    /**
     * Posts an ongoing notification whose tap opens the APK at data with the package viewer, then
     * also starts installation directly.
     */
    private static void showInstallReady(String data){
        Uri uriPath = Uri.fromFile(new File(data));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uriPath, "application/vnd.android.package-archive");
        PendingIntent contentIntent = PendingIntent.getActivity(AppMain.getInstance() , 0, intent, 0);

        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppMain.getInstance())
                .setWhen(when)
                .setPriority(0)
                .setOngoing(true)
                .setAutoCancel(false)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_launcher_noti)
                .setContentTitle(AppMain.getInstance().getString(R.string.rootkit_notice_download_succ))
                .setContentText(AppMain.getInstance().getString(R.string.install))
                .setContentIntent(contentIntent)
                .setProgress(0, 0, false);
        Notification noti = builder.build();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, noti);
        // The automatic install runs only when StorageUtil reports a positive available size; the
        // notification is posted either way.
        if(StorageUtil.getAvailableSize() > 0){
            ApkInstaller.setApkPath(data);
            ApkInstaller.install(AppMain.getInstance());
        }
    }

    /**
     * handleIntent always passes max 100 and indeterminate false; other callers may pass their own
     * range.
     */
    public static void showProgress(int max, int progress, boolean indeterminate) {
        long when = System.currentTimeMillis();
        PendingIntent contentIntent = null;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppMain.getInstance())
                .setWhen(when)
                .setContentIntent(contentIntent)
                .setPriority(0)
                .setOngoing(true)
                .setAutoCancel(false)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_launcher_noti)
                .setProgress(max, progress, indeterminate)
                .setContentTitle(AppMain.getInstance().getString(R.string.rootkit_notice_download_doing))
                .setTicker(AppMain.getInstance().getString(R.string.upgrade_notice_download_start));
        Notification noti = builder.build();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2 , noti);
    }

    /**
     * Expects the action and taskid extras, plus progress or data for some actions. An action of
     * 7, or any value outside 1..5, becomes 0 and falls to the default branch, which shows
     * nothing.
     */
    public static void handleIntent(Intent intent){
        int action = intent.getIntExtra("action", 0);
        long taskid = intent.getLongExtra("taskid", 0);
        // Runs only when assertions are enabled; otherwise a missing taskid is read as 0 and is
        // not used further.
        assert taskid != 0;
        action = UpgradeService.sanitizeAction(action);
        switch (action){
            case 1:
                DownloadNotifier.showDownloading();
                break;
            case 2:
            {
                // With max fixed at 100, the progress extra acts as a percentage: 40 fills 40
                // percent of the bar, and a missing extra gives 0.
                int total = 100;
                int progress = intent.getIntExtra("progress", 0);
                DownloadNotifier.showProgress(total, progress,false);
                break;
            }
            case 3:
            {
                DownloadNotifier.showRootkitFailed();
                break;
            }
            case 4:
                DownloadNotifier.showDownloadFailed();
                break;
            case 5:
            {
                // A missing data extra gives null here, and new File in showInstallReady throws
                // NullPointerException for a null path.
                String filePath = intent.getStringExtra("data");
                DownloadNotifier.showInstallReady(filePath);
                break;
            }
            default:
                assert false;
                break;
        }
    }
}
