package com.baidu.bair.impl.svc.channel;

import android.content.Context;

/**
 * Service side of a channel: binds to a context, starts, and processes requests.
 */
public interface ChannelService {

    void setRequestListener(RequestListener listener);

    String process(BpcRequest request);

    void bind(Context context);

    void start();
}
