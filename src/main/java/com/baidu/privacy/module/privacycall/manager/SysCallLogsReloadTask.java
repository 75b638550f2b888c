/*
 * Runnable that calls the manager's loadRawCallLogs(true) between verbose start and done logs,
 * with no analysis step, on whichever thread executes it.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload SysCallLogs data.
 *
 */
class SysCallLogsReloadTask implements Runnable {
    final PrivacyCallManager loader;

    SysCallLogsReloadTask(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag, "Reload SysCallLogs data set. Doing the task in the thread pool. Start");
        loader.loadRawCallLogs(true);
        Logger.verbose(PrivacyCallManager.tag, "Reload SysCallLogs data set. Doing the task in the thread pool. Done");
    }

}
