package com.baidu.bair.ext.svc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.bair.impl.svc.BairServiceImpl;

/**
 * The SDK's service side in the app process (run mode 2). Clients bind it and
 * reach the request channel through the binder it returns.
 */
public class LocalBairService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return BairServiceImpl.getInstance(getApplicationContext());
    }
}
