/*
 * Runnable that reloads call logs and then reminder logs through the manager, both with true, and
 * only then calls dataAnalyze(true), logging before and after on the executing thread.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload call log data.
 *
 */
class CallLogReloadTask implements Runnable {
    final PrivacyCallManager loader;

    CallLogReloadTask(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag, "Reload CallLogs data set. Doing the task in the thread pool. Start");
        loader.loadCallLogs(true);
        loader.loadReminderLogs(true);
        loader.dataAnalyze(true);
        Logger.verbose(PrivacyCallManager.tag, "Reload CallLogs data set. Doing the task in the thread pool. Done");
    }

}
