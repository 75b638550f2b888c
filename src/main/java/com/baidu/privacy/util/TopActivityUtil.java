package com.baidu.privacy.util;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.List;

/**
 * Reads the activity at the front of the screen (AppRunningDetector polls it).
 */
public class TopActivityUtil {

    /**
     * The top activity of the most recent running task, or null when none is known.
     */
    public static ComponentName getTopActivity(ActivityManager activityManager) {
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }
}
