/*
 * On a ServiceConnector state change, marks the session disconnected and drops its proxy so the
 * next handle call registers again, then calls lifecycleListener.onStart.
 */
package com.baidu.bair.impl.svc.bpc.session;

import com.baidu.bair.impl.svc.StateListener;

class DisconnectListener implements StateListener {
    final RemoteSessionClient session;

    DisconnectListener(RemoteSessionClient session) {
        this.session = session;
    }

    @Override
    public void onStateChanged() {
        session.connected = false;
        session.service = null;
        if(session.lifecycleListener != null) {
            session.lifecycleListener.onStart();
        }
    }
}
