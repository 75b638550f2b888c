/*
 * In-process ChannelController that hands each request to its own ServiceBridge, one bridge per
 * SessionClient. The request listener is only kept here until reset passes it to the bridge. For
 * it to reach BpcManager.init, setRequestListener must come before reset, and reset before the
 * first handle. Lifecycle listeners are ignored.
 */
package com.baidu.bair.impl.svc.bpc.session;

import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.ChannelController;
import com.baidu.bair.impl.svc.channel.LifecycleListener;
import com.baidu.bair.impl.svc.channel.RequestListener;
import com.baidu.bair.impl.svc.bpc.service.ServiceBridge;

import java.util.UUID;

public class SessionClient implements ChannelController {
    private String sessionId;
    private ServiceBridge bridge;
    private RequestListener requestListener;

    public SessionClient() {
        bridge = new ServiceBridge();
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public String handle(BpcRequest request) {
        return bridge.fetch(request);
    }

    @Override
    public String getState() {
        return sessionId;
    }

    @Override
    public void setLifecycleListener(LifecycleListener listener) {
        //unused
    }

    @Override
    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    @Override
    public void reset() {
        bridge.setRequestListener(requestListener);
    }

}
