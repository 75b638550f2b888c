package com.baidu.privacy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.baidu.privacy.controler.AppMain;

/**
 * Starts the app's screens and leaves the app. A started screen learns its caller from the
 * ACTIVITYNAME extra (the caller's simple class name) and a locked app from PACKAGENAME.
 */
public class ActivityNavigator {
    private static ActivityNavigator instance;

    public static synchronized ActivityNavigator getInstance() {
        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    private Intent intentFor(Context context, Class target, Class caller) {
        Intent intent = new Intent(context, target);
        intent.putExtra(AppSettings.getInstance().activityNameKey, caller.getSimpleName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void startActivity(Context context, Class target, Class caller) {
        context.startActivity(intentFor(context, target, caller));
    }

    public void startActivityFrom(Context context, Class target, Class caller, String packageName) {
        Intent intent = intentFor(context, target, caller);
        intent.putExtra(AppSettings.getInstance().packageNameKey, packageName);
        context.startActivity(intent);
    }

    public void startActivityForResult(Activity activity, Class target, Class caller, int requestCode) {
        activity.startActivityForResult(intentFor(activity, target, caller), requestCode);
    }

    public void startActivityForResultWithExtras(Activity activity, Class target, Class caller,
                                                 int requestCode, String[] keys, Object[] values) {
        Intent intent = intentFor(activity, target, caller);
        for (int i = 0; i < keys.length; i++) {
            Object value = values[i];
            if (value instanceof Integer) {
                intent.putExtra(keys[i], (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(keys[i], (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(keys[i], (Boolean) value);
            } else if (value != null) {
                intent.putExtra(keys[i], value.toString());
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Every screen finishes on APPEXIT; with exitProcess the process ends too. */
    public void exitApp(Context context, boolean exitProcess) {
        context.sendBroadcast(new Intent("APPEXIT"));
        if (exitProcess) {
            killProcess(context);
        }
    }

    public void killProcess(Context context) {
        Process.killProcess(Process.myPid());
    }

    public void goHome(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }

    public void startApp(String packageName) {
        Context context = AppMain.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
