/*
 * Receives the outcome of the root-kit download started from the root dialog and mirrors it in the
 * activity's rootDownloading flag. A cancel sets the flag and any result clears it. A result code
 * of 0 also reports an event, and progress updates are ignored.
 */
package com.baidu.privacy.module.appmgr.view;

import com.baidu.security.datareport.DataReporter;
import com.baidu.privacy.modal.TaskCallback;
import com.baidu.privacy.util.Logger;

class RootDownloadCallback implements TaskCallback {

    final AppLockMgrActivity activity;

    RootDownloadCallback(AppLockMgrActivity appLockMgrActivity) {
        this.activity = appLockMgrActivity;
    }

    @Override
    public void onProgress(long taskId, int persent, long size) {

    }

    @Override
    public void onCancelled(long taskId) {
        activity.rootDownloading = true;
    }

    @Override
    public void onResult(long taskId, int result, String rootPath) {
        // The result code is logged under the activity's tag before the flag is cleared.
        Logger.debug(
                activity.tag, "dev root download callback while download has result, the type is: "
                        + String.valueOf(result));

        activity.rootDownloading = false;

        if (result == 0) {
            DataReporter.getInstance().report(1060,
                    new Object[] {1060015, 1});
        }

    }
}
