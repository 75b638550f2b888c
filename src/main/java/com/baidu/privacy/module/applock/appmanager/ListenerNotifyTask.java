/*
 * Runnable posted by AppManager.postNotify to the worker Handler; each run delivers one event to
 * the listeners current at that moment.
 */
package com.baidu.privacy.module.applock.appmanager;

class ListenerNotifyTask implements Runnable {
    
    final AppManager manager;
    final AppEvent event;
    
    ListenerNotifyTask(AppManager m, AppEvent e) {
        manager = m;
        event = e;
    }

    @Override
    public void run() {
        manager.notifyListeners(event);
    }
}
