/*
 * Runnable that calls the manager's loadContactNumbers between two verbose logs; unlike the
 * contact, call log and call data reload tasks, it passes no argument and runs no dataAnalyze step
 * afterwards.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload all ContactNumbers data.
 *
 */
class ContactNumbersReloadTask implements Runnable {
    final PrivacyCallManager loader;

    ContactNumbersReloadTask(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag,
                "Reload ContactNumbers data set. Doing the task in the thread pool. Start");
        loader.loadContactNumbers();
        Logger.verbose(PrivacyCallManager.tag,
                "Reload ContactNumbers data set. Doing the task in the thread pool. Done");
    }

}
