/*
 * A named HandlerThread with a given priority that also keeps a reference to the NetScheduler it
 * serves.
 */
package com.baidu.dscoreservice.schedule;

import android.os.HandlerThread;

class SchedulerThread extends HandlerThread{
    final NetScheduler scheduler;
    public SchedulerThread(NetScheduler s,String name, int priority) {
        super(name, priority);
        scheduler = s;
    }
}
