/*
 * Runnable queued by AppManager.init that runs the full catalogue load on an executor thread,
 * calling initAppList through the static instance field.
 */
package com.baidu.privacy.module.applock.appmanager;

/*package*/ class InitAppListTask implements Runnable {

    final AppManager manager;

    InitAppListTask(AppManager m) {
        manager = m;
    }

    @Override
    public void run() {
        AppManager.instance.initAppList();
    }
}
