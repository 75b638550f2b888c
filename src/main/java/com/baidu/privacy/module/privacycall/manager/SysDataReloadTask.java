package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload all system data.
 *
 */
class SysDataReloadTask implements Runnable {
    /**
     * No constructor sets this field, so it must be assigned before the task runs.
     */
    PrivacyCallManager loader;

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag, "Reload loadSys data set. Doing the task in the thread pool. Start");
        // Any exception is logged and ends the task, skipping the remaining steps and the done log.
        // Deduplication runs last, after both sources reload.
        try {
            loader.loadContactCallDatas(true);
            loader.loadRawCallLogs(true);
            loader.dedupeCallLogs(true);
        } catch (Exception e) {
            Logger.verbose(PrivacyCallManager.tag, "Reload loadSys data set. Failed: " + e);
            return;
        }
        Logger.verbose(PrivacyCallManager.tag, "Reload loadSys data set. Doing the task in the thread pool. Done");
    }

}
