/*
 * Receives the outcome of a RootCheckTask mode switch on the main thread.
 */
package com.baidu.privacy.module.appmgr.task;

public interface RootCallback {
    void onRootResult(int fromMode, int toMode, boolean success, String packageName);
    void onSuperRootResult(boolean success);
}
