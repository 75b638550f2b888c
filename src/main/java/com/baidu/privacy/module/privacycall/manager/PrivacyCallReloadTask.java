package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload all privacy call data.
 *
 */
class PrivacyCallReloadTask implements Runnable {
    final PrivacyCallManager loader;

    PrivacyCallReloadTask(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag, "Reload loadPrivacyCall data set. Doing the task in the thread pool. Start");
        loader.loadContacts3(true);
        loader.loadCallLogs3(true);
        loader.loadContactNumbers2();
        loader.loadCallDatas3(true);
        loader.dataAnalyze3(true);
        Logger.verbose(PrivacyCallManager.tag, "Reload loadPrivacyCall data set. Doing the task in the thread pool. Done");
    }

}
