/*
 * Server-side IDSCoreService implementation shared as one lazily created instance. It hands out
 * the network and schedule binders from their own singletons, built with the context given on
 * first creation.
 */
package com.baidu.dscoreservice;

import android.content.Context;
import android.os.IBinder;

import com.baidu.dscoreservice.network.NetWorkService;
import com.baidu.dscoreservice.schedule.ScheduleManager;

public class CoreServiceImpl extends DsCoreServiceStub {

    private boolean enabled = false;

    private Context context = null;

    private static volatile CoreServiceImpl instance = null;

    public CoreServiceImpl(Context con) {
        this.context = con;
    }

    public static CoreServiceImpl getInstance(Context con) {
        if (instance == null) {
            // Double-checked creation locks on ScheduleManager's class object, and the volatile
            // field makes the finished instance visible to other threads; later calls ignore their
            // context argument.
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new CoreServiceImpl(con);
                }
            }
        }

        return instance;
    }

    @Override
    public boolean isEnabled(String name) {
        // enabled is never set anywhere in this class, so the answer is false for every name.
        return enabled;
    }

    @Override
    public String getName() {
        return "lmy";
    }

    @Override
    public IBinder getNetworkBinder() {
        return NetWorkService.getInstance(this.context);
    }

    @Override
    public IBinder getScheduleBinder() {
        return ScheduleManager.getInstance(this.context);
    }

    @Override
    public IBinder getExtraBinder() {
        // No extra binder is offered, so clients receive null.
        return null;
    }


}
