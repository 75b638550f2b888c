/*
 * Runnable that runs the manager's full reload: contacts, call logs, contact numbers and call data
 * load in that order, and dataAnalyze(true) runs once at the end, after all four.
 */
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
        loader.loadContacts(true);
        loader.loadCallLogs(true);
        loader.loadContactNumbers();
        loader.loadCallDatas(true);
        loader.dataAnalyze(true);
        Logger.verbose(PrivacyCallManager.tag, "Reload loadPrivacyCall data set. Doing the task in the thread pool. Done");
    }

}
