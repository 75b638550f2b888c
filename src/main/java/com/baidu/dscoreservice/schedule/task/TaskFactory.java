/*
 * Picks the Task subclass from the URI scheme. Text payloads support http, db and ads, while
 * binary payloads support only http. Any other scheme yields null, which ScheduleManager reports
 * as a creation failure.
 */
package com.baidu.dscoreservice.schedule.task;

import android.content.Context;

import com.baidu.dscoreservice.schedule.AccessPolicy;
import com.baidu.dscoreservice.schedule.ProtocolUri;
import com.baidu.dscoreservice.schedule.ScheduleListener;

public class TaskFactory {
    public static Task createTask(Context context, ProtocolUri uri, String data,
            TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        Task task = null;
        // A switch on a String throws NullPointerException for a null value, so callers must check
        // the scheme first, as ScheduleManager does.
        switch (uri.getScheme()) {
            case "http":
                task = new HttpTask(context, uri, data, actionType, policy, listener);
                break;
            case "db":
                task = new DbTask(context, uri, data, actionType, policy, listener);
                break;
            case "ads":
                task = new AdsTask(context, uri, data, actionType, policy, listener);
            default:
                break;
        }
        return task;
    }

    public static Task createBinaryTask(Context context, ProtocolUri uri, byte[] binaryData, TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        Task task = null;
        switch (uri.getScheme()) {
            case "http":
                task = new HttpTask(context, uri, binaryData, actionType, policy, listener);
                break;
            default:
                break;
        }
        return task;
    }
}
