/*
 * Installs a package after a transfer finishes. Cancel and progress callbacks are ignored, and
 * only an errorCode of 0 points ApkInstaller at the activity's apkName and starts the install.
 */
package com.baidu.privacy.module.mainactivity.view;

import com.baidu.privacy.modal.TaskCallback;
import com.baidu.privacy.util.ApkInstaller;

class TransferResultListener implements TaskCallback {

    TransferResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(long task) {
    }

    @Override
    public void onProgress(long task, int len, long curr) {
    }

    @Override
    public void onResult(long task, int errorCode, String path) {
        if (errorCode == 0) {
            ApkInstaller.setApkPath(activity.apkName);
            ApkInstaller.install(activity);
        }
    }

    final MainActivity activity;
}
