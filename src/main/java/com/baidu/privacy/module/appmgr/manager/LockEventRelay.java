/*
 * Forwards each AppManager change event to the AppLockManager singleton's onLockEvent;
 * AppLockManager.getInstance registers it once.
 */
package com.baidu.privacy.module.appmgr.manager;

import com.baidu.privacy.module.applock.appmanager.AppChangeListener;
import com.baidu.privacy.module.applock.appmanager.AppEvent;

final class LockEventRelay implements AppChangeListener {
    LockEventRelay() {
    }

    @Override
    public void onAppChanged(AppEvent event) {
        AppLockManager.getInstance().onLockEvent(event);
    }
}
