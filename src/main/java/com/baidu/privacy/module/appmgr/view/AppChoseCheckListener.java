/*
 * Reacts to each checkbox toggle in the app-selection list. It records the item's pending choice
 * in AppLockManager, then updates the fragment's select-all state and add button to match the new
 * pending count.
 */
package com.baidu.privacy.module.appmgr.view;

import com.baidu.privacy.callback.AppOperationListener;
import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;

class AppChoseCheckListener implements AppOperationListener {

    final AppChoseFragment fragment;

    AppChoseCheckListener(AppChoseFragment appChoseFragment) {
        fragment = appChoseFragment;
    }

    @Override
    public void onOperationDone(AppItem item, Boolean result) {
        AppLockManager.getInstance().setPendingUnlock(item, result);
        // Select-all holds only when the pending count equals the number of unlocked apps. For
        // example, 5 of 5 sets it and 4 of 5 clears it.
        if (AppLockManager.getInstance().getPendingUnlockCount() == AppLockManager
                .getInstance().getUnlockedApps().size()) {
            fragment.listener.setAllChecked(true);
        } else {
            fragment.listener.setAllChecked(false);
        }
        fragment.updateAddButton();
    }
}
