package com.baidu.privacy.module.applock.appmanager;

/**
 * App监听实体
 */
public interface AppChangeListener {
    // Called on worker thread syncrhonously, do not do time-consuming task
    void onAppChanged(AppEvent event);
}
