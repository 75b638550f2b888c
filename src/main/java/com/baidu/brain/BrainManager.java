package com.baidu.brain;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.SdkConfig;
import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.brain.stat.AppInfo;
import com.baidu.brain.stat.ProductInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton, for main entrance APIs.
 */
public final class BrainManager {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile BrainManager instance;

    private AtomicBoolean initialized = new AtomicBoolean(false);

    private ListenerRegistry dispatcher = new ListenerRegistry();

    private BrainManager() {
    }

    public static BrainManager getInstance() {
        // The outer check skips locking once the instance exists. The inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (BrainManager.class) {
                if (instance == null) {
                    instance = new BrainManager();
                }
            }
        }

        return instance;
    }

    /**
     * 添加 Brain 系统级别事件处理 Listener。
     */
    public void addListener(BrainListener listener) {
        dispatcher.addListener(listener);
    }

    /**
     * Starts the SDK for the host app: its product id (numeric, it goes into the show and click
     * reports), channel and product name (the language key of the card texts), and the bair
     * services the cards use. Only the first call counts.
     */
    public void init(Context context, String appId, String channel, String productName) {
        if (initialized.compareAndSet(false, true)) {
            AppInfo.instance.set(appId, channel);
            ProductInfo.instance.setProductName(productName);
            // bair's server: the app's meta-data bair_server_url where it gives one
            SdkConfig config = new SdkConfig(context);
            try {
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    config.setBaseUrl(metaData.getString("bair_server_url"));
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            // mode 0: the service side runs in RemoteBairService
            BairServiceFacade.getInstance().init(new Identifier("310", "1.1.0.360", productName, channel),
                    config, 0);
        }
    }

    /**
     * Entry of the card service: the cards now offered for an export id.
     */
    public void updateCards(String exportId, List cards) {
        dispatcher.getCallback().onCardsUpdate(exportId, cards);
    }

}
