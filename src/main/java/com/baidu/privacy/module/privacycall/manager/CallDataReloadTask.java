/*
 * Runnable that has the manager reload call data with loadCallDatas(true) and then run
 * dataAnalyze(true), with a verbose log line before and after, on whichever thread executes it.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload CallData data.
 *
 */
class CallDataReloadTask implements Runnable {
    final PrivacyCallManager loader;

    CallDataReloadTask(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag, "Reload CallDatas data set. Doing the task in the thread pool. Start");
        loader.loadCallDatas(true);
        loader.dataAnalyze(true);
        Logger.verbose(PrivacyCallManager.tag, "Reload CallDatas data set. Doing the task in the thread pool. Done");
    }

}
