/*
 * Callback that receives a BpcRequest delivered to it.
 */
package com.baidu.bair.impl.svc.channel;

public interface RequestListener {
    public void onRequest(BpcRequest request);
}
