/*
 * Task that ComponentManager.initEnvironment passes to AppTaskRunner.submitAppTask, keeping a
 * reference to that manager.
 */
package com.baidu.privacy.controler;

import com.baidu.privacy.modal.FileTask;

class InitCallback extends FileTask {
    final ComponentManager manager;

    InitCallback(ComponentManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.flags == 0) {
        }
    }
}
