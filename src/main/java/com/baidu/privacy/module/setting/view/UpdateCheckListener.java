/*
 * Handles the result of an update check for the settings screen, re-enabling the row first. On
 * success, the response either points to a local package that passes verification or goes on to
 * version parsing. On any other code it reports an event, restores the default hint, and shows a
 * short message only when the user asked for the check.
 */
package com.baidu.privacy.module.setting.view;

import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.modal.TaskCallback;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

class UpdateCheckListener implements TaskCallback {
    final SettingActivity activity;

    UpdateCheckListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onProgress(long id, int type, long value) {
    }

    @Override
    public void onCancelled(long id) {
    }

    @Override
    public void onResult(long id, int code, String params) {
        this.activity.horizontalLayout.setClickable(true);
        Logger.debug(SettingActivity.TAG, "check result " + code);
        if (code == 0) {
            // The local package is tried first, so a verified one skips version parsing entirely.
            if (this.activity.verifyLocalApk(params)) {
                this.activity.hasLocalApk = true;
                this.activity.checkUpdateHint.setText(R.string.hasnewversionlocal);
            } else {
                this.activity.parseVersionResponse(params);
            }
        } else {
            DataReporter.getInstance().report(1020, Integer.valueOf(1020003), Integer.valueOf(2));
            Logger.debug(SettingActivity.TAG, "can not check update");
            this.activity.checkUpdateHint.setText(R.string.setting_checkupdate_hint);
            if (this.activity.manualCheckRequested) {
                this.activity.snackbar = new SnackbarBuilder(this.activity).setText(this.activity.getString(R.string.nonewversion)).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000)).setSwipeToDismiss(true).show();
                // Cleared after showing, so a later failed check stays silent unless a check is
                // requested again.
                this.activity.manualCheckRequested = false;
            }
        }
    }
}
