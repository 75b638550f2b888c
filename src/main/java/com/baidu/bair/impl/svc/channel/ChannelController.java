/*
 * Controls a channel through request and lifecycle listeners, reset, a text state and request
 * handling.
 */
package com.baidu.bair.impl.svc.channel;

public interface ChannelController {

    void setRequestListener(RequestListener listener);

    void setLifecycleListener(LifecycleListener listener);

    void reset();

    String getState();

    String handle(BpcRequest request);
}
