/*
 * Exposes downloading as a RecordProvider. initialize stores the context and starts the shared
 * DownloadManager's scheduler. submit checks its arguments and passes them to
 * DownloadManager.submitTask, returning the task id, or null when the manager rejects the request.
 * initialize must be called first, because submit reuses the stored context and the manager needs
 * the scheduler.
 */
package com.baidu.bair.impl.svc.download.task;

import android.content.Context;

import com.baidu.bair.ext.svc.record.RecordConfig;
import com.baidu.bair.ext.svc.record.RecordListener;
import com.baidu.bair.ext.svc.record.RecordProvider;
import com.baidu.bair.impl.common.check.ArgChecks;

/**
 * 下载服务
 *
 */
public class DownloadService implements RecordProvider {
    private Context context;

    /**
     * 从url下载文件
     *
     * @param url      下载url
     * @param path     下载保存路径
     * @param request  下载请求
     * @param listener 下载监听
     * @return task id
     */
    @Override
    public String submit(String url, String path, RecordConfig request, RecordListener listener) {
        ArgChecks.checkNotEmpty(url);
        ArgChecks.checkNotEmpty(path);
        ArgChecks.checkNotNull(request);
        // The request's mode is also checked as a network type before any task is built.
        ArgChecks.checkNetType(request.getMode());

        DownloadManager manager = DownloadManager.getInstance(context);

        String taskId = manager.submitTask(url, path, request, listener);

        return taskId;
    }

    /**
     * 下载服务初始化,启动下载调度task
     *
     * @param context app的context，初始化中需要此上下文内容
     * @return 0
     */
    @Override
    public int initialize(Context context) {

        this.context = context;

        DownloadManager manager = DownloadManager.getInstance(this.context);

        manager.startScheduler();

        return 0;
    }

}
