/*
 * Reacts to download callbacks for the settings screen's update package. Callbacks whose id is not
 * the current update session's download task are ignored. Progress switches the hint text to a
 * downloading message. The final result re-enables the row, then either hands the downloaded file
 * path to the activity or marks the download for a retry.
 */
package com.baidu.privacy.module.setting.view;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.TaskCallback;
import com.baidu.privacy.util.Logger;

class DownloadListener implements TaskCallback {
    final SettingActivity activity;

    DownloadListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onProgress(long id, int type, long value) {
        if (AppMain.getComponents().updateSession.downloadTask == id) {
            this.activity.checkUpdateHint.setText(R.string.downloading);
        }
    }

    @Override
    public void onCancelled(long id) {
    }

    @Override
    public void onResult(long id, int result, String value) {
        if (AppMain.getComponents().updateSession.downloadTask == id) {
            Logger.debug(SettingActivity.TAG, "type is " + result + "path is \uff1a" + value);
            this.activity.horizontalLayout.setClickable(true);
            // Result 0 means success, and value then holds the file path. Codes 1 and 2 count as
            // failure, and any other code only re-enables the row.
            if (result == 0) {
                Logger.debug(SettingActivity.TAG, "download finish");
                this.activity.hasNewVersion = false;
                this.activity.hasLocalApk = true;
                this.activity.handleDownloadedApk(value);
            } else if (result == 1 || result == 2) {
                Logger.debug(SettingActivity.TAG, "download failed");
                this.activity.hasNewVersion = false;
                this.activity.needsRetryDownload = true;
                this.activity.showDownloadFailed();
            }
            this.activity.horizontalLayout.setClickable(true);
            Logger.debug(SettingActivity.TAG, " mLinearLayout.setClickable : true");
        }
    }
}
