package com.baidu.bair.impl.svc.channel;

import android.content.Context;

/**
 * Service side of a channel: binds to a context, processes requests, and stops.
 */
public interface ChannelService {

    void setRequestListener(RequestListener listener);

    String process(BpcRequest request);

    void bind(Context context);

    void stop();
}
