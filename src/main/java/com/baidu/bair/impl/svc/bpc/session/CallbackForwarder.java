/*
 * Binder callback stub that RemoteSessionClient registers with the remote service. It forwards
 * incoming requests to the session's requestListener, read at call time, and ignores onEvent.
 */
package com.baidu.bair.impl.svc.bpc.session;

import com.baidu.bair.impl.svc.channel.AidlChannelCallbackStub;
import com.baidu.bair.impl.svc.channel.BpcRequest;

class CallbackForwarder extends AidlChannelCallbackStub {
    final RemoteSessionClient session;

    CallbackForwarder(RemoteSessionClient session) {
        this.session = session;
    }

    @Override
    public void onRequest(BpcRequest request) {
        if (session.requestListener != null) {
            session.requestListener.onRequest(request);
        }
    }

    @Override
    public void onEvent(int type, long timestamp, boolean status, float precision, double lat, String desc) {
    }
}
