/*
 * Runs as a FileTask whose payload is the task id and whose target is the message text. It looks
 * up the task's info array in the upgrade service's task map and sends a com.baidu.upgrade
 * broadcast carrying action 4, the task's type, id and data. It then drops the map entry.
 */
package com.baidu.privacy.component.service;

import android.content.Intent;

import com.baidu.privacy.modal.FileTask;

/**
 * Broadcasts a failed upgrade task, then removes its entry from the service's task map, so each
 * task is announced only once.
 */
class UpgradeFailureNotifier extends FileTask {
    /**
     * True when assertions are disabled for UpgradeService, so a missing map entry throws only in
     * builds with assertions on and otherwise just returns.
     */
    private static final boolean assertionsOff;
    final ServiceDownloadListener owner;

    static {
        assertionsOff = UpgradeService.class.desiredAssertionStatus() ^ true;
    }

    UpgradeFailureNotifier(ServiceDownloadListener listener, Object task, int flags, Object err, Object extra) {
        super(task, flags, err, extra);
        this.owner = listener;
    }

    @Override
    public void run() {
        String id = (String) this.payload;
        String data = (String) this.target;
        Object[] taskInfo = (Object[]) this.owner.owner.service.taskInfos.get(id);
        if (taskInfo == null) {
            if (!assertionsOff) {
                throw new AssertionError();
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.baidu.upgrade");
        String type = (String) taskInfo[1];
        intent.putExtra("type", type);
        intent.putExtra("action", 4);
        intent.putExtra("taskid", ((Long) taskInfo[0]).longValue());
        intent.putExtra("data", data);
        // The info array holds the Long task id in slot 0, the type in slot 1 and an Integer flag
        // in slot 3; only upgrade_download tasks send that flag, every other type sends 0.
        intent.putExtra("flag", "upgrade_download".equals(type) ? ((Integer) taskInfo[3]).intValue() : 0);
        this.owner.owner.service.sendBroadcast(intent);
        // Removing after the broadcast means a second run for the same id finds null and returns
        // without broadcasting again.
        this.owner.owner.service.taskInfos.remove(id);
    }
}
