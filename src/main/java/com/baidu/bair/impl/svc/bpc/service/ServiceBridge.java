/*
 * In-process counterpart of BpcService for one caller. The first fetch starts BpcClient, registers
 * TokenFilter and initialises BpcManager under this bridge's random id; every fetch then goes
 * through BpcManager under that id. BpcManager.init receives whatever listener setRequestListener
 * stored before that first fetch, and a later setRequestListener does not reach it.
 */
package com.baidu.bair.impl.svc.bpc.service;

import com.baidu.bair.impl.svc.channel.BpcClient;
import com.baidu.bair.impl.svc.channel.BpcManager;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.KeyFilter;
import com.baidu.bair.impl.svc.channel.RequestListener;
import com.baidu.bair.impl.svc.bpc.stats.StatsManager;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.UUID;

public class ServiceBridge {
    private int initCount;
    String bridgeId;
    private KeyFilter filter;
    private RequestListener requestListener;

    public ServiceBridge() {
        bridgeId = UUID.randomUUID().toString();
        filter = new TokenFilter(this);
    }

    public String fetch(BpcRequest request) {
        // Runs while initCount is still 0; after the first call it is 1, and later fetches go
        // straight to BpcManager.
        if (initCount == 0) {
            synchronized (ServiceBridge.class) {
                initCount++;
                BpcClient.getInstance().start(ServiceFramework.getInstance().getContext(), ServiceFramework.getInstance().getRuntime());
                BpcManager.getInstance().registerFilter(bridgeId, filter);
                BpcManager.getInstance().init(ServiceFramework.getInstance().getContext(), bridgeId, requestListener);
            }
        }
        return BpcManager.getInstance().fetch(bridgeId, request);
    }

    public synchronized void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
        // Counts the registration in secondary statistics entry 900, the same entry
        // BpcService.register uses.
        StatsManager.getInstance().recordSecondary("900", "");
    }
}
