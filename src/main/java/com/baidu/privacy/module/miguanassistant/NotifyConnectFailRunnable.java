/*
 * A delayed callback that tells every listener the state is 13, failed. It passes the constant
 * rather than reading the manager's state again.
 */
package com.baidu.privacy.module.miguanassistant;

class NotifyConnectFailRunnable implements Runnable {

    final MgAssistantManager manager;

    NotifyConnectFailRunnable(MgAssistantManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            ((MgAssistantListener) manager.listeners.get(i)).onStateChanged(13);
        }
    }

}
