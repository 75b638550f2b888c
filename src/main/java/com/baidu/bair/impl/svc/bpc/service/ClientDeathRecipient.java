/*
 * Cleans up after a registered client's process dies: binderDied drops the client's callback from
 * BpcService.clients and passes the client id to BpcManager.prefetch.
 */
package com.baidu.bair.impl.svc.bpc.service;

import android.os.IBinder;

import com.baidu.bair.impl.svc.channel.BpcManager;

/**
 * Death recipient of client binders
 */
class ClientDeathRecipient implements IBinder.DeathRecipient {
    private String clientId;
    final BpcService service;

    public ClientDeathRecipient(BpcService service, String id) {
        this.service = service;
        this.clientId = id;
    }

    @Override
    public void binderDied() {
        service.clients.remove(clientId);
        BpcManager.getInstance().prefetch(clientId);
    }
}
