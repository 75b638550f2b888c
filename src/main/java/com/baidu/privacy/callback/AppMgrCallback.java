/*
 * Callback contract for reporting status strings with codes, checked-of-count progress, and
 * selection or toggle events on AppItem entries.
 */
package com.baidu.privacy.callback;

import com.baidu.privacy.module.appmgr.manager.AppItem;

/**
 * Callback for app mgr
 */
public interface AppMgrCallback {
    public void onStatusChanged(String value, int status);

    public void onProgress(int checked, int count, int status);

    public void onAppSelected(AppItem item);

    public void onAppToggled(AppItem item, boolean status);
}
