package com.baidu.privacy.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** The name of a process of this app. */
public class ProcessUtil {

    /** The name of the process with the given pid, or null when the system doesn't list it. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
