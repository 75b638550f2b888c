/*
 * Death recipient that passes a dead-binder notice to its RemoteCallbackHolder and keeps the
 * watched callback so the holder can unlink it or return it.
 */
package com.baidu.dscoreservice;

import android.os.IBinder;
import android.os.IInterface;

final class BinderDeathListener implements IBinder.DeathRecipient {

    final RemoteCallbackHolder owner;

    final IInterface callback;

    BinderDeathListener(RemoteCallbackHolder owner, IInterface callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void binderDied() {
        this.owner.onBinderDied();
    }
}
