/*
 * Routes requests coming from BpcManager to a single client, using the request payload as the
 * client id to look up a callback in BpcService.clients.
 */
package com.baidu.bair.impl.svc.bpc.service;

import android.os.RemoteException;

import com.baidu.bair.impl.svc.channel.AidlChannelCallback;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.RequestListener;

/**
 * Dispatches requests to the registered client callbacks
 */
class RequestDispatcher implements RequestListener {
    final BpcService service;

    RequestDispatcher(BpcService service) {
        this.service = service;
    }

    @Override
    public void onRequest(BpcRequest request) {
        AidlChannelCallback c = (AidlChannelCallback) service.clients.get(request.getPayload());
        // Requests for unknown or already removed ids are dropped, and a RemoteException from the
        // client is swallowed, so onRequest never passes it on to its caller.
        if (c != null) {
            try {
                c.onRequest(request);
            } catch (RemoteException e) {
            }
        }
    }
}
