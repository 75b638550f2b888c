package com.baidu.bair.impl.core;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.impl.svc.dispatch.Event;
import com.baidu.bair.impl.svc.dispatch.EventDispatcher;
import com.baidu.bair.impl.svc.dispatch.EventListener2;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK core of a process: the identity it runs under and the consumer of the statistics
 * events the services dispatch. Events of one type are merged into one running total (Event.apply)
 * and the total is logged.
 */
public final class BairCore implements EventListener2 {
    private static final BairCore instance = new BairCore();
    private Identifier appInfo;
    private final Map totals = new HashMap();

    private BairCore() {
    }

    public static BairCore getInstance() {
        return instance;
    }

    /**
     * The identity last joined, else the framework's; a service process that has neither runs
     * under the SDK's own.
     */
    public synchronized Identifier getAppInfo() {
        if (appInfo != null) {
            return appInfo;
        }
        Identifier config = ServiceFramework.getInstance().getConfig();
        return config != null ? config : new Identifier("bair", "1.0.0.2121", null, null);
    }

    public synchronized void updateAppInfo(Identifier identifier) {
        appInfo = identifier;
    }

    /**
     * Takes the statistics events, the ones queued so far first.
     */
    public void acquire() {
        EventDispatcher.getInstance().setListener(this);
    }

    @Override
    public synchronized void onEvent(Event event) {
        Event total = (Event) totals.get(event.type);
        if (total == null || !total.apply(event)) {
            totals.put(event.type, event);
            total = event;
        }
        BairLog.info("stats " + event.type + ": " + total.data);
    }
}
