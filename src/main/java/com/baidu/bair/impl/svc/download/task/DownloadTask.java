/*
 * Represents one download. The setters fill a Record with the URL as its value and the path as its
 * name. configure turns the RecordConfig into a ClientConfigBuilder wired to a TaskCallback, and
 * DownloadManager hands that builder to the request handler. TaskCallback updates the Record's
 * type and times as the transfer runs and calls finish once it ends. finish removes the task from
 * the manager, notifies the listener according to the final type, and records and reports
 * statistics.
 */
package com.baidu.bair.impl.svc.download.task;

import android.content.Context;

import com.baidu.bair.ext.svc.record.Record;
import com.baidu.bair.ext.svc.record.RecordConfig;
import com.baidu.bair.ext.svc.record.RecordListener;
import com.baidu.bair.ext.svc.request.ClientConfigBuilder;

import java.sql.Timestamp;

/**
 * 下载调度任务类
 *
 */

public class DownloadTask {
    private ClientConfigBuilder downloader;
    private Context context;
    /**
     * Set by TaskCallback.onStart so that the begin time and onAdd happen only once.
     */
    boolean started;
    Record taskInfo;
    private int stateCode;
    /**
     * Guards finish so that the listener and counters fire at most once per task.
     */
    private boolean reported;
    RecordListener listener;
    RecordConfig request;

    /**
     * 下载调度任务类构造函数
     *
     * @param context app的上下文信息
     */
    public DownloadTask(Context context) {
        this.context = context;
        this.downloader = null;
        this.started = false;
        this.reported = false;
        this.stateCode = 0;
        this.taskInfo = new Record();
    }

    /**
     * 获取当前的时间戳
     *
     * @return 当前的时间
     */
    public Timestamp getTimestamp() {
        long millis = System.currentTimeMillis();
        Timestamp timestamp = new Timestamp(millis);
        return timestamp;
    }

    /**
     * 获得DownloadTask对应的下载器配置
     *
     * @return 下载器配置
     */
    public ClientConfigBuilder getDownloader() {
        return this.downloader;
    }

    /**
     * 获得DownloadTask对应的任务id
     *
     * @return 下载任务id
     */
    public String getTaskId() {
        // Valid only after configure, because downloader stays null until then.
        return this.downloader.getRequestId();
    }

    /**
     * 设置下载的url
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.taskInfo.setValue(url);
    }


    /**
     * 设置下载的文件path
     *
     * @param path path
     */
    public void setFilePath(String path) {
        this.taskInfo.setName(path);
    }

    /**
     * 设置下载的监听
     *
     * @param listener 监听
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 设置下载请求
     *
     * @param request 请求
     */

    public void setRequest(RecordConfig request) {
        this.request = request;
    }

    /**
     * 任务结束后的处理
     */
    public void finish() {
        // reported is checked and set under the task's monitor, so any later finish call, from any
        // thread, returns without doing anything.
        synchronized (this) {
            if (this.reported) {
                return;
            }
            this.reported = true;
        }

        DownloadManager manager = DownloadManager.getInstance(context);
        // The task is removed from the pending map first, whatever the outcome.
        manager.removeTask(this);

        if (listener != null) {
            // The type is the status last written through setStatus: 2 means cancelled, 3
            // completed, and 4 removed after a failure. Any other value notifies nobody. The
            // counters in this switch are updated only when a listener is set.
            switch (this.taskInfo.getType()) {
                case 2:
                    listener.onCancel(this.taskInfo);
                    StatsManager.getInstance().countByType(request, "8");
                    break;
                case 3:
                    listener.onComplete(this.taskInfo);
                    StatsManager.getInstance().countByType(request, "1");
                    // getDelayLevel sorts the elapsed seconds into a level. For example, a begin
                    // time 2500 ms before finish gives 2 s and counter 4. A finish time earlier
                    // than the begin time gives null, which addCount ignores.
                    StatsManager.getInstance().countByType(request, StatsManager.getInstance().getDelayLevel(
                            this.taskInfo.getBeginTime().getTime(), this.taskInfo.getFinishTime().getTime()));
                    // Type 1 requests record size and elapsed milliseconds under metric 1000, and
                    // other types under 1100. The break inside the if keeps type 1 from reaching
                    // the 1100 counters.
                    if (this.request.getMaxRetries() == 1) {
                        StatsManager.getInstance().count("1000", "12", this.taskInfo.getSize());
                        StatsManager.getInstance().count("1000", "13",
                                this.taskInfo.getFinishTime().getTime() - this.taskInfo.getBeginTime().getTime());
                        break;
                    }
                    StatsManager.getInstance().count("1100", "12", this.taskInfo.getSize());
                    StatsManager.getInstance().count("1100", "13",
                            this.taskInfo.getFinishTime().getTime() - this.taskInfo.getBeginTime().getTime());
                    break;
                case 4:
                    listener.onRemove(this.taskInfo);
                    StatsManager.getInstance().countByType(request, "2");
                    break;
                default:
                    break;
            }
        }

        // Every finish reports, even when no listener is set, so pending counts are flushed after
        // each finished task.
        StatsManager.getInstance().report();
    }

    /**
     * 设置下载的状态code
     */
    public void setStatus(int code) {
        // Writes the Record's type under the task's monitor. finish and DownloadManager.addTask
        // read this value back through getStatus.
        synchronized (this) {
            this.taskInfo.setType(code);
        }
    }

    public int getStatus() {
        return this.taskInfo.getType();
    }

    /**
     * 根据下载请求,构造配置后的下载器
     *
     * @return true 成功 false 失败
     */
    public boolean configure() {
        // A second call keeps the existing builder and its request id instead of creating a new
        // id.
        if (this.downloader != null) {
            return true;
        }
        this.downloader = new ClientConfigBuilder();

        // The Record key and the task id both come from this request id, so the listener sees the
        // same id that submitTask returns.
        this.taskInfo.setKey(this.downloader.getRequestId());

        this.downloader.setLabel(this.taskInfo.getValue());

        // One TaskCallback serves as both listener and progress callback, so every event of this
        // download reaches the same task.
        TaskCallback cb = new TaskCallback(this);
        this.downloader.setListener(cb);
        this.downloader.setCallback(cb);

        this.downloader.setBufferSize(this.request.getMode());

        this.downloader.setVerbose(this.request.isFlag());

        // A positive offset becomes the expiry. The offset either comes from the caller or was
        // computed by submitTask from lastTime.
        if (this.request.getOffset() > 0) {
            this.downloader.setExpiry(this.request.getOffset());
        }

        if (this.request.getBatchSize() > 0) {
            this.downloader.setRetryCount(this.request.getBatchSize());
        }

        // The period is applied only when the request is enabled and the period is positive. It is
        // multiplied by 1000, so 30 becomes 30000 milliseconds.
        if (this.request.isEnabled()) {
            this.downloader.setForceRefresh(this.request.isEnabled());
            if (this.request.getPeriod() > 0) {
                this.downloader.setTimeoutMillis(this.request.getPeriod() * 1000L);
            }
        }

        if (this.request.getLastId() > 0) {
            this.downloader.setGzip(true);
            this.downloader.setDelay(this.request.getLastId());
        }

        // Type 1 passes the stored name, which is the path from setFilePath, to setUrl, and type 2
        // passes it to setPath. Any other type returns false after the builder and the Record key
        // have already been set.
        if (1 == this.request.getMaxRetries()) {
            this.downloader.setUrl(this.taskInfo.getName());
        } else if (2 == this.request.getMaxRetries()) {
            this.downloader.setPath(this.taskInfo.getName());
        } else {
            return false;
        }

        return true;
    }
}
