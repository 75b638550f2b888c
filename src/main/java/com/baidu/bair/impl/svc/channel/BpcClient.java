/*
 * Singleton entry point that runs a one-time startup of the service facade and the service
 * framework with the given SdkConfig. If that config is enabled and a Handler was set, it then
 * posts a message with what=1 to that Handler, so setHandler must be called before start for the
 * message to be sent.
 */
package com.baidu.bair.impl.svc.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.bair.ext.SdkConfig;
import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.impl.core.BairCore;
import com.baidu.bair.impl.svc.core.SvcFramework;

public class BpcClient {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile BpcClient instance = null;
    private SdkConfig listener;
    private Handler handler;
    /**
     * Only ever moves from 0 to 1, so every later start call is ignored, including the config it
     * passes.
     */
    private int initCount = 0;

    private BpcClient() {
        // Exists to defeat instantiation
    }

    public void setHandler(Handler h) {
        handler = h;
    }

    public static BpcClient getInstance() {
        if (instance == null) {
            synchronized (BpcClient.class) {
                if (instance == null) {
                    instance = new BpcClient();
                }
            }
        }
        return instance;
    }

    public synchronized void start(Context context, SdkConfig result) {
        if (initCount == 0) {
            listener = result;
            BairServiceFacade.getInstance().init(BairCore.getInstance().getAppInfo(), result, 4);
            SvcFramework.getInstance().init(BairCore.getInstance().getAppInfo(), result);
            if (result.isEnabled() && handler != null) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
            initCount++;
        }
    }

    public void stop() {
        BairServiceFacade.getInstance().getVersion();
    }

}
