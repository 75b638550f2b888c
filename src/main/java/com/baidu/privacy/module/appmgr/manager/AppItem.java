/*
 * Holds one app's display and lock state as a plain mutable record. AppLockManager builds one per
 * package and puts that same instance into its item map and its locked, unlocked and pending
 * lists, so a field change is seen through every list that holds it.
 */
package com.baidu.privacy.module.appmgr.manager;

import android.graphics.drawable.Drawable;

public class AppItem {
    public String packageName;
    public String appName;
    public Drawable icon;
    public long lockTime;
    public int lockType;
    public long dataSize;
    public boolean checked;
    public boolean locked;
    public long lastUsed;
    public boolean systemApp;

    public AppItem(String packageName, String appName, Drawable icon, int lockType, long lockTime, long dataSize, boolean checked, boolean locked, long lastUsed, boolean systemApp) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.lockTime = lockTime;
        this.lockType = lockType;
        this.dataSize = dataSize;
        this.checked = checked;
        this.locked = locked;
        this.lastUsed = lastUsed;
        this.systemApp = systemApp;
    }

    /**
     * An empty item uses -1 for times, type and size, and empty strings for the names, so unset
     * values can be told apart from real zeros.
     */
    public AppItem() {
        this.packageName = "";
        this.appName = "";
        this.icon = null;
        this.lockTime = -1L;
        this.lockType = -1;
        this.dataSize = -1L;
        this.checked = false;
        this.locked = false;
        this.lastUsed = -1L;
        this.systemApp = false;
    }
}
