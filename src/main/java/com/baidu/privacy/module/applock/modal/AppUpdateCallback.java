/*
 * Single-method callback that is handed a package string and a name.
 */
package com.baidu.privacy.module.applock.modal;

public interface AppUpdateCallback {
    public void onUpdate(String pkg, String name);
}
