/*
 * Runnable that clears the shared AppHelper cache when run; BaseActivity schedules it after
 * restoring instance state.
 */
package com.baidu.privacy.common.base;

import com.baidu.privacy.ui.AppHelper;

class CleanupTask implements Runnable {
    final BaseActivity activity;

    CleanupTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AppHelper.getInstance().getCache().clear();
    }
}
