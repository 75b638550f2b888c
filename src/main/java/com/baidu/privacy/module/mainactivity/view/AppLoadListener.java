package com.baidu.privacy.module.mainactivity.view;

import com.baidu.privacy.callback.AppLockListener;

/**
 * AppLockManager's own listener while the main screen loads the app list: once the sync has
 * finished (locks of removed apps are then marked invalid), the locked-app count is shown again.
 */
class AppLoadListener implements AppLockListener {

    AppLoadListener(AppLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSyncStarted() {
    }

    @Override
    public void onSyncFinished() {
        runnable.activity.updateAppNum(runnable.activity.presenter.getAppCount());
        runnable.activity.refreshHeaderText();
    }

    @Override
    public void onAppLocked() {
    }

    @Override
    public void onAppAdded() {
    }

    @Override
    public void onLockRemoved() {
    }

    @Override
    public void onUnlockRemoved() {
    }

    final AppLoadRunnable runnable;
}
