/*
 * A delayed callback that tells every listener the state is 12, connected. It passes the constant
 * rather than reading the manager's state again.
 */
package com.baidu.privacy.module.miguanassistant;

class NotifyConnectingRunnable implements Runnable {
    final MgAssistantManager manager;

    NotifyConnectingRunnable(MgAssistantManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (int i = 0; i < manager.listeners.size(); i++) {
            ((MgAssistantListener) manager.listeners.get(i)).onStateChanged(12);
        }
    }
}
