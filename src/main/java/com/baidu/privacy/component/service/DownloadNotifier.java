package com.baidu.privacy.component.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.bq;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.ApkInstaller;
import com.baidu.privacy.util.StorageUtil;

import java.io.File;

public class DownloadNotifier {
    private static final String TAG = DownloadNotifier.class.getSimpleName();
    private static final Bitmap largeIcon = BitmapFactory.decodeResource(AppMain.getInstance().getResources(), R.drawable.ic_launcher);
    private int state = 0;

    private static void showDownloading(){
        long when = System.currentTimeMillis();
        PendingIntent contentIntent = null;
        bq builder = new bq(AppMain.getInstance())
                .a(when)
                .a(contentIntent)
                .b(0)
                .b(true)
                .a(false)
                .a(largeIcon)
                .a(R.drawable.ic_launcher_noti)
                .a(AppMain.getInstance().getString(R.string.rootkit_notice_download_doing))
                .b("");
        Notification noti = builder.a();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, noti);
    }

    private static void showDownloadFailed(){
        Intent intent = new Intent("click");
        intent.setAction("click");
        intent.putExtra("type", 2);
        int requestCode = (int)System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getBroadcast(AppMain.getInstance(),requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        long when = System.currentTimeMillis();
        bq builder = new bq(AppMain.getInstance())
                .a(when)
                .b(0)
                .b(false)
                .a(false)
                .a(largeIcon)
                .a(R.drawable.ic_launcher_noti)
                .a(AppMain.getInstance().getString(R.string.upgrade_notice_download_failed))
                .b(AppMain.getInstance().getString(R.string.upgrade_notice_download_retry))
                .b(true)
                .a(contentIntent)
                .a(0, 0, false);
        Notification noti = builder.a();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, noti);
    }

    private static void showRootkitFailed(){
        Intent intent = new Intent("click");
        intent.setAction("click");
        intent.putExtra("type", 2);
        int requestCode = (int)System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getBroadcast(AppMain.getInstance(),requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        long when = System.currentTimeMillis();
        bq builder = new bq(AppMain.getInstance())
                .a(when)
                .b(0)
                .b(false)
                .a(false)
                .a(largeIcon)
                .a(R.drawable.ic_launcher_noti)
                .a(AppMain.getInstance().getString(R.string.rootkit_notice_download_failed))
                .b(AppMain.getInstance().getString(R.string.upgrade_notice_download_retry))
                .a(contentIntent)
                .a(0, 0, false);
        Notification noti = builder.a();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, noti);
    }

    private static void showInstallReady(String data){
        Uri uriPath = Uri.fromFile(new File(data));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uriPath, "application/vnd.android.package-archive");
        PendingIntent contentIntent = PendingIntent.getActivity(AppMain.getInstance() , 0, intent, 0);

        long when = System.currentTimeMillis();
        bq builder = new bq(AppMain.getInstance())
                .a(when)
                .b(0)
                .b(true)
                .a(false)
                .a(largeIcon)
                .a(R.drawable.ic_launcher_noti)
                .a(AppMain.getInstance().getString(R.string.rootkit_notice_download_succ))
                .b(AppMain.getInstance().getString(R.string.install))
                .a(contentIntent)
                .a(0, 0, false);
        Notification noti = builder.a();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, noti);
        if(StorageUtil.getAvailableSize() > 0){
            ApkInstaller.setApkPath(data);
            ApkInstaller.install(AppMain.getInstance());
        }
    }

    public static void showProgress(int max, int progress, boolean indeterminate) {
        long when = System.currentTimeMillis();
        PendingIntent contentIntent = null;

        bq builder = new bq(AppMain.getInstance())
                .a(when)
                .a(contentIntent)
                .b(0)
                .b(true)
                .a(false)
                .a(largeIcon)
                .a(R.drawable.ic_launcher_noti)
                .a(max, progress, indeterminate)
                .a(AppMain.getInstance().getString(R.string.rootkit_notice_download_doing))
                .c(AppMain.getInstance().getString(R.string.upgrade_notice_download_start));
        Notification noti = builder.a();
        NotificationManager manager = (NotificationManager)AppMain.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2 , noti);
    }

    public static void handleIntent(Intent intent){
        int action = intent.getIntExtra("action", 0);
        long taskid = intent.getLongExtra("taskid", 0);
        assert taskid != 0;
        action = UpgradeService.sanitizeAction(action);
        switch (action){
            case 1:
                DownloadNotifier.showDownloading();
                break;
            case 2:
            {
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
