/*
 * Service-side IBairService kept as one instance per process. It stores a context, ignores onEvent
 * and hands out BpcService's binder when asked.
 */
package com.baidu.bair.impl.svc;

import android.content.Context;
import android.os.IBinder;

import com.baidu.bair.impl.svc.bpc.service.BpcService;

public class BairServiceImpl extends BairServiceStub {
    private Context context;
    private static BairServiceImpl instance;

    private BairServiceImpl(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Builds the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static BairServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (BairServiceImpl.class) {
                instance = new BairServiceImpl(context);
            }
        }
        return instance;
    }

    /**
     * Receives the values BairServiceStub.onTransact decodes for code 1, and does nothing with
     * them.
     */
    public void onEvent(int type, long id, boolean enable, float diff, double factor, String payload) {
    }

    public IBinder getBinder() {
        // Remote callers receive this through transaction code 2.
        return BpcService.getInstance();
    }
}
