/*
 * Broadcasts the outcome of a finished upgrade task, read from the same task map and removed from
 * it afterwards. For an upgrade_check task the outcome comes from field "e" of the JSON result,
 * and a non-zero or unreadable value is reported as failure. An upgrade_download task, or any
 * other type, is reported as success. Download broadcasts also carry the task's flag and MD5.
 */
package com.baidu.privacy.component.service;

import android.content.Intent;

import com.baidu.privacy.modal.FileTask;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeResultNotifier extends FileTask {
    /**
     * Disabled assertions turn each "impossible" branch below into a silent fallback instead of an
     * AssertionError.
     */
    private static final boolean assertionsOff;
    final ServiceDownloadListener owner;

    static {
        assertionsOff = UpgradeService.class.desiredAssertionStatus() ^ true;
    }

    UpgradeResultNotifier(ServiceDownloadListener listener, Object task, int flags, Object err, Object extra) {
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
        // Stays -1 if the JSON cannot be parsed, which the mapping below turns into a failure
        // broadcast.
        int action = -1;
        String type = (String) taskInfo[1];
        if (type.equals("upgrade_check")) {
            try {
                action = new JSONObject(data).getInt("e");
            } catch (JSONException e) {
                if (!assertionsOff) {
                    throw new AssertionError();
                }
                e.printStackTrace();
            }
        } else if (type.equals("upgrade_download")) {
            action = 0;
        } else {
            if (!assertionsOff) {
                throw new AssertionError();
            }
            action = 0;
        }
        Intent intent = new Intent();
        intent.setAction("com.baidu.upgrade");
        type = (String) taskInfo[1];
        intent.putExtra("type", type);
        // Maps the outcome to the broadcast action: data {"e":0} gives 0 and so 5, while {"e":3}
        // or a parse failure (-1) gives 4.
        intent.putExtra("action", action != 0 ? 4 : 5);
        intent.putExtra("taskid", ((Long) taskInfo[0]).longValue());
        intent.putExtra("data", data);
        if ("upgrade_download".equals(type)) {
            intent.putExtra("flag", ((Integer) taskInfo[3]).intValue());
            // Download tasks keep their MD5 string in slot 4 of the info array.
            intent.putExtra("md5", (String) taskInfo[4]);
        } else {
            intent.putExtra("flag", 0);
        }
        this.owner.owner.service.sendBroadcast(intent);
        // The entry is removed only after sending, so each task id is answered once.
        this.owner.owner.service.taskInfos.remove(id);
    }
}
