/*
 * Handles taps on the floating add button. It first reports a click event. If AppLockManager
 * reports an unlocked count of zero, it shows a two-second snackbar; otherwise it opens the app
 * chooser with an upward slide transition.
 */
package com.baidu.privacy.module.appmgr.view;

import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;
import com.baidu.security.datareport.DataReporter;

class AddAppClickListener implements View.OnClickListener {

    final AppLockMgrActivity activity;

    AddAppClickListener(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onClick(View pview) {
        DataReporter.getInstance().report(1060,
                new Object[] {1060007, 1});
        // A count of zero means there is nothing left to add, so the chooser is not opened. The
        // activity is passed as the snackbar callback.
        if (AppLockManager.getInstance().getUnlockedCount() == 0) {
            new SnackbarBuilder(activity).setText(R.string.no_app)
                .setBackgroundColor(R.color.sb__snack_bkgnd)
                .setDuration((short) 2000).setCallback(activity)
                .setShowAnimation(true).show();
        } else {
            activity.navigateTo(AppChoseForLockActivity.class, getClass());
            activity.overridePendingTransition(R.anim.animation_whole_up, R.anim.animation_main_alpha_less);
        }
    }
}
