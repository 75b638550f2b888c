/*
 * Runnable that calls loadContactCallDatas(true) on the manager between verbose start and done
 * logs; any exception from that call reaches the executing thread, and the done log is then
 * skipped.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload SysContacts data.
 *
 */
class SysContactsReloadTask implements Runnable {
    final PrivacyCallManager loader;

    SysContactsReloadTask(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag, "Reload SysContacts data set. Doing the task in the thread pool. Start");
        loader.loadContactCallDatas(true);
        Logger.verbose(PrivacyCallManager.tag, "Reload SysContacts data set. Doing the task in the thread pool. Done");
    }

}
