/*
 * A task for the db scheme whose run does nothing and whose cancel returns false. No id is
 * assigned, so getTaskId returns null for it.
 */
package com.baidu.dscoreservice.schedule.task;

import android.content.Context;

import com.baidu.dscoreservice.schedule.AccessPolicy;
import com.baidu.dscoreservice.schedule.ProtocolUri;
import com.baidu.dscoreservice.schedule.ScheduleListener;

public class DbTask extends Task {

    public DbTask(Context context, ProtocolUri uri, String data,
            TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        super(context, uri, data, actionType, policy, listener);
    }

    @Override
    public void run() {

    }

    @Override
    public boolean cancel() {
        return false;
    }

}
