/*
 * A task for the ads scheme. It gives itself a random UUID as its id, because the base class
 * assigns none. run does nothing, and cancel reports failure by returning false.
 */
package com.baidu.dscoreservice.schedule.task;

import android.content.Context;

import com.baidu.dscoreservice.schedule.AccessPolicy;
import com.baidu.dscoreservice.schedule.ProtocolUri;
import com.baidu.dscoreservice.schedule.ScheduleListener;

import java.util.UUID;

public class AdsTask extends Task {

    public AdsTask(Context context, ProtocolUri uri, String data,
            TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        super(context, uri, data, actionType, policy, listener);
        taskId = UUID.randomUUID().toString();
    }

    @Override
    public void run() {

    }

    @Override
    public boolean cancel() {
        return false;
    }

}
