/*
 * Bound service that returns the shared CoreServiceImpl as its binder. That object is built from
 * the application context captured in onCreate, which Android runs before onBind.
 */
package com.baidu.dscoreservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DsCoreService extends Service {

    private Context appContext = null;

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("service: onbind...");
        return CoreServiceImpl.getInstance(appContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = this.getApplicationContext();
    }

}
