package com.baidu.privacy.controler;

import com.baidu.privacy.modal.TaskCallback;

/**
 * The update in progress, shared by the main screen and the settings: the task id of the APK
 * download (UpgradeTaskManager.requestUpgrade) and the callback of the settings' update check.
 */
public class UpdateSession {
    public long downloadTask;
    public TaskCallback checkCallback;
}
