/*
 * Calls PrivacyCallManager.init off the calling thread; initEnvironment schedules it with zero
 * delay right after creating that manager.
 */
package com.baidu.privacy.controler;

class PrivacyCallRunnable implements Runnable {
    final ComponentManager manager;

    PrivacyCallRunnable(ComponentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.privacyCall.init();
    }
}
