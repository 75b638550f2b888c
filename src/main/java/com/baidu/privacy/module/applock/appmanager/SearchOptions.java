/*
 * Filter flags read by AppManager.filterApps; with the defaults, only apps with flag 8 are kept,
 * and this app's own package is left out.
 */
package com.baidu.privacy.module.applock.appmanager;

/** App过滤 */
public class SearchOptions {
    public boolean onlySystem = true;
    public boolean onlyLaunchable = false;

    public boolean includeDisabled = true;
    public boolean includeUser = true;
    public boolean includeSelf = false; // include self
}
