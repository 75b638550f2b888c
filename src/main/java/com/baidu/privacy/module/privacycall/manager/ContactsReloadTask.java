/*
 * Runnable that reloads contacts with loadContacts(true) and then calls dataAnalyze(true) on the
 * manager, with a start log line before the two calls and a done line after them.
 */
package com.baidu.privacy.module.privacycall.manager;

import com.baidu.privacy.util.Logger;

/**
 * A task to reload Contacts data.
 *
 */
class ContactsReloadTask implements Runnable {
    final PrivacyCallManager loader;

    ContactsReloadTask(PrivacyCallManager manager) {
        this.loader = manager;
    }

    @Override
    public void run() {
        Logger.verbose(PrivacyCallManager.tag, "Reload Contacts data set. Doing the task in the thread pool. Start");
        loader.loadContacts(true);
        loader.dataAnalyze(true);
        Logger.verbose(PrivacyCallManager.tag, "Reload Contacts data set. Doing the task in the thread pool. Done");
    }

}
