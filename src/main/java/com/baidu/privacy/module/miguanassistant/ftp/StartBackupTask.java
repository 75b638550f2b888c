/*
 * Background task that BackupClient.start submits to begin a session: it broadcasts state 0 with
 * the owner's seqId and opens the channels, then either reports the owner's errorCode or creates
 * the dispatcher and runs connectChannels, which blocks until the session ends.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.broadcast.BroadcastBuilder;
import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.module.miguanassistant.PCBackupService;

class StartBackupTask extends FileTask {
    final BackupClient owner;
    final long seqId;

    StartBackupTask(BackupClient owner, Object fileTaskForVideoCapture, int fileTaskModeSave,
                           Object fileTaskCallbackNonForegroundSaveCallback, Object fileTaskFile, long seqid) {
        super(fileTaskForVideoCapture, fileTaskModeSave, fileTaskCallbackNonForegroundSaveCallback, fileTaskFile);
        this.owner = owner;
        this.seqId = seqid;
    }

    @Override
    public void run() {
        BroadcastBuilder.newAction("uri://com.baidu.privacy.service.pcbackup/state")
                .putLongExtra("seqid", owner.seqId)
                .putIntExtra("state", 0)
                .send();
        owner.openChannels();
        if (!owner.isStarted()) {
            PCBackupService.reportState(owner.errorCode);
        } else {
            // The dispatcher must exist before connectChannels, since the event loop uses it for
            // idle checks and identity messages.
            owner.dispatcher = new CommandDispatcher(seqId);
            owner.connectChannels();
        }
    }
}
