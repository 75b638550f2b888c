/*
 * Each terminal callback stamps the finish time and sets the task's type before calling finish,
 * because finish chooses the listener call from that type: 2 after onCancel, 3 after onSuccess, 4
 * after onFailure. onStart and onProgress only update the Record and notify the listener.
 */
package com.baidu.bair.impl.svc.download.task;

import com.baidu.bair.ext.svc.request.HttpResponse;
import com.baidu.bair.ext.svc.request.ProgressCallback;
import com.baidu.bair.ext.svc.request.ResponseListener;

/**
 * Forwards downloader events to one DownloadTask, updating its taskInfo and ending it through
 * finish. The transfer engine reports a cancel through onCancel and a completed transfer through
 * onSuccess.
 */
class TaskCallback implements ResponseListener, ProgressCallback {
    final DownloadTask task;

    TaskCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        // The started flag stops repeated onStart calls from resetting the begin time or calling
        // onAdd twice.
        if (!this.task.started) {

            this.task.taskInfo.setBeginTime(this.task.getTimestamp());

            this.task.setStatus(1);

            if (this.task.listener != null) {
                this.task.listener.onAdd(this.task.taskInfo);
            }

            this.task.started = true;

            DownloadLog.info("task start");
        }
    }

    @Override
    public void onCancel(HttpResponse response) {

        this.task.taskInfo.setFinishTime(this.task.getTimestamp());

        this.task.setStatus(2);

        this.task.finish();

        DownloadLog.info("task is canceled by user");
    }

    @Override
    public void onFailure(HttpResponse response) {

        this.task.taskInfo.setFinishTime(this.task.getTimestamp());

        // Codes 4, 8 and 16 map to a Record status and to failure counters 11, 9 and 10. Codes 32,
        // 64 and 128 only set a status, and any other code gives status 8.
        switch (response.code) {
            case 4: {
                this.task.taskInfo.setStatus(5);

                StatsManager.getInstance().countByType(this.task.request, "11");
            }
            break;
            case 8: {
                this.task.taskInfo.setStatus(2);

                StatsManager.getInstance().countByType(this.task.request, "9");
            }
            break;
            case 16: {
                this.task.taskInfo.setStatus(1);

                StatsManager.getInstance().countByType(this.task.request, "10");
            }
            break;
            case 32: {
                this.task.taskInfo.setStatus(3);
            }
            break;
            case 64: {
                this.task.taskInfo.setStatus(4);
            }
            break;
            case 128: {
                this.task.taskInfo.setStatus(6);
            }
            break;
            default: {
                this.task.taskInfo.setStatus(8);
            }
                break;
        }

        // Type 4 makes finish call onRemove and count counter 2, in addition to any failure
        // counter set above.
        this.task.setStatus(4);

        this.task.finish();

        DownloadLog.info("task failed");
    }

    @Override
    public void onSuccess(HttpResponse response) {

        this.task.taskInfo.setFinishTime(this.task.getTimestamp());

        this.task.setStatus(3);

        // When the response has no body, the Record's data is left unset.
        if (response.body != null) {
            this.task.taskInfo.setData(response.getBody());
        }

        this.task.finish();

        DownloadLog.info("task success: " + this.task.getTaskId());

    }

    @Override
    public void onProgress(long total, long speed, long downloaded) {

        // The progress values are stored as given under these Record fields: speed as duration,
        // total as end time, and downloaded as start time.
        this.task.taskInfo.setDuration(speed);

        this.task.taskInfo.setEndTime(total);

        this.task.taskInfo.setStartTime(downloaded);

        if (this.task.listener != null) {
            this.task.listener.onUpdate(this.task.taskInfo);
        }

        DownloadLog.info("task onProcess: " + this.task.getTaskId());
    }
}
