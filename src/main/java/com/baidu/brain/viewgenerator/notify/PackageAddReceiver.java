/*
 * Broadcast receiver that, on a package-added broadcast, takes the installed package name from the
 * intent data and asks the ViewGenerator singleton to cancel the notification for that name.
 */
package com.baidu.brain.viewgenerator.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.brain.viewgenerator.ViewGenerator;

import java.net.URI;

public class PackageAddReceiver extends BroadcastReceiver {
    public PackageAddReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            try {
                URI uri = URI.create(intent.getDataString());
                // The data string has the form package:<name>, so the scheme-specific part is the
                // bare name; for example, package:com.example.app gives com.example.app.
                String appName = uri.getSchemeSpecificPart();
                if (context != null) {
                    ViewGenerator.getInstance(context).cancelNotification(appName);
                } else {
                    Log.e("viewgenerator", "Context is null");
                }
            } catch (Exception e) {
                // A missing data string or any other failure is logged and not rethrown.
                Log.e("viewgenerator", e.toString());
            }
        }
    }
}
