package com.baidu.privacy.module.appmgr.view;

/**
 * Implemented by AppLockMgrActivity to receive app selections and remove-button refreshes.
 */
public interface AppLockCallback {

    /**
     * Called when an app is picked.
     * 
     * @param packageName
     *            package name of the picked app
     */
    public void onPackageSelected(String packageName);

    /**
     * To refresh the remove button.
     * 
     */
    public void onRefresh();
}
