package com.baidu.privacy.callback;

/**
 * Told by module.appmgr.manager.AppLockManager (and its ToggleTask) how the app lists change.
 */
public interface AppLockListener {
    /** A record was added while the app list loads. */
    void onSyncStarted();

    /** The app list has finished loading. */
    void onSyncFinished();

    /** An installed app that has a stored lock joined the locked list. */
    void onAppLocked();

    /** An installed app joined the unlocked list. */
    void onAppAdded();

    /** A removed app left the locked list. */
    void onLockRemoved();

    /** A removed app left the unlocked list. */
    void onUnlockRemoved();
}
