/*
 * Passes app change events from AppManager to AppLockManager; any AppEvent, whatever its content,
 * rebuilds the locked-app map through reloadLockedApps.
 */
package com.baidu.privacy.module.applock;

import com.baidu.privacy.module.applock.appmanager.AppChangeListener;
import com.baidu.privacy.module.applock.appmanager.AppEvent;

class ReloadListener implements AppChangeListener {

    final AppLockManager manager;

    ReloadListener(AppLockManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAppChanged(AppEvent appChangeEvent) {
        manager.reloadLockedApps();
    }

}
