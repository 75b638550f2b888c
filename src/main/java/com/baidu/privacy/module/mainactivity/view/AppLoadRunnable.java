/*
 * Loads the app-lock data in the background-runnable style, attaching an AppLoadListener built
 * around this runnable first.
 */
package com.baidu.privacy.module.mainactivity.view;

import com.baidu.privacy.module.appmgr.manager.AppLockManager;

class AppLoadRunnable implements Runnable {

    AppLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLockManager.getInstance().setListener(new AppLoadListener(this));
        // The listener is replaced on every run, but load() is called only when AppLockManager is
        // not yet loaded.
        if (!AppLockManager.getInstance().isLoaded()) {
            AppLockManager.getInstance().load();
        }
    }

    final MainActivity activity;
}
