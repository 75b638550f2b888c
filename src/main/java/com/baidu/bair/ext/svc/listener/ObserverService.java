package com.baidu.bair.ext.svc.listener;

import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * The network monitor service.
 */
public interface ObserverService extends ServiceInitializer {
    boolean register(StatusListener listener);

    boolean unregister(StatusListener listener);

    int getState();
}
