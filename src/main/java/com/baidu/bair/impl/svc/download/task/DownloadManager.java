/*
 * Keeps a single process-wide download scheduler. getInstance creates it once, and startScheduler
 * fetches the request handler. submitTask validates the URL and the RecordConfig, builds and
 * configures a DownloadTask, counts the outcome in StatsManager, and passes the task's downloader
 * to the handler through addTask. Pending tasks are keyed by task id, and DownloadTask.finish
 * removes them again through removeTask. submitTask and addTask share one lock, so timing checks,
 * configuration and queuing of a task happen as one step.
 */
package com.baidu.bair.impl.svc.download.task;

import android.content.Context;

import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;
import com.baidu.bair.ext.svc.record.RecordConfig;
import com.baidu.bair.ext.svc.record.RecordListener;
import com.baidu.bair.ext.svc.request.RequestHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载调度管理类
 *
 */
public class DownloadManager {
    private RequestHandler scheduler;
    private Context context;
    /**
     * Holds tasks in flight, keyed by request id. Entries are added by addTask and removed by
     * removeTask.
     */
    private ConcurrentHashMap pendingTasks;

    private Object lock = new Object();
    /**
     * Counts startScheduler calls; only the first call fetches the request handler.
     */
    private AtomicLong counter;
    private KeyValueSink logger;

    private static volatile DownloadManager instance;

    /**
     * 调度类初始化
     *
     * @param context the apps context
     */
    private DownloadManager(Context context) {
        this.context = context;
        this.counter = new AtomicLong(0);
        this.pendingTasks = new ConcurrentHashMap();
        this.logger = BairServiceFacade.getInstance().getKeyValueSink();
    }

    /**
     * 调度类单例模式
     *
     * @param context the apps context
     * @return 下载调度器
     */
    public static DownloadManager getInstance(Context context) {
        // Uses double-checked locking on the volatile field. The unsynchronized read skips the
        // lock once the instance exists, and the second read inside the lock stops two threads
        // from both constructing it. The context from the first call is kept, and contexts passed
        // later are ignored.
        DownloadManager localInstance = instance;
        if (localInstance == null) {
            synchronized (DownloadManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new DownloadManager(context);
                }
            }
        }
        return localInstance;
    }

    /**
     * 启动调度器scheduler服务
     */
    public void startScheduler() {

        // getAndIncrement returns 0 only on the first call, so repeated initialize calls keep the
        // handler fetched the first time.
        if (counter.getAndIncrement() == 0) {
            if (scheduler == null) {
                scheduler = BairServiceFacade.getInstance().getRequestHandler();
            }
        }
    }

    /**
     * 添加任务
     *
     * @param task 下载任务
     */
    public void addTask(DownloadTask task) {
        // addTask uses scheduler, which only startScheduler sets, so DownloadService.initialize
        // has to run before any task is added.
        synchronized (this.lock) {

            // Status 2 is the cancelled state set by TaskCallback.onCancel. A task with that
            // status is neither recorded nor fetched.
            if (task.getStatus() != 2) {
                this.pendingTasks.put(task.getTaskId(), task);

                this.scheduler.fetch(task.getDownloader());
            }

        }


    }

    /**
     * 从调度中删除任务
     *
     * @param task 任务
     */
    public void removeTask(DownloadTask task) {
        synchronized (this.lock) {
            this.pendingTasks.remove(task.getTaskId());
        }
    }

    /**
     * 提交任务到调度器scheduler
     *
     * @param url      下载url
     * @param path     保存路径
     * @param request  下载请求
     * @param listener 监听下载
     */
    public String submitTask(String url, String path, RecordConfig request, RecordListener listener) {
        // An empty count name increments the bucket's own tally, so bucket 100 counts every
        // attempt. Counter 1 counts accepted submissions and counter 2 counts rejected ones.
        StatsManager.getInstance().count("100", "");
        try {
            // The URL object is built only to parse the string. A MalformedURLException rejects
            // the submission before any task state exists.
            new URL(url);
        } catch (MalformedURLException error) {
            DownloadLog.error("url invalid");
            StatsManager.getInstance().count("100", "2");
            return null;
        }


        DownloadTask task = new DownloadTask(this.context);

        synchronized (this.lock) {

            // A positive offset is used as given. Otherwise a lastTime makes this a timed request,
            // and its offset is computed below.
            if (request.getOffset() > 0) {
                DownloadLog.info("add delay task");
            } else if (request.getLastTime() != null) {
                DownloadLog.info("add timer task");

                long getTime = request.getLastTime().getTime();
                long curTime = System.currentTimeMillis();

                // A start time already in the past is rejected and counted as a failure.
                if (getTime < curTime) {
                    StatsManager.getInstance().count("100", "2");
                    return null;
                }

                if (getTime + request.getPeriod() < curTime) {
                    StatsManager.getInstance().count("100", "2");
                    return null;
                }

                // The remaining wait becomes the offset that configure passes to setExpiry. For
                // example, a lastTime 5000 ms ahead gives an offset of 5000. This value is written
                // into the caller's RecordConfig.
                request.setOffset(getTime - curTime);

            } else {
                DownloadLog.info("add normal task");
            }


            task.setUrl(url);

            task.setFilePath(path);

            task.setRequest(request);

            task.setListener(listener);

            // configure fails when getMaxRetries is neither 1 nor 2. The task then never reaches
            // the pending map or the handler.
            if (!task.configure()) {
                DownloadLog.error("invalid param");
                StatsManager.getInstance().count("100", "2");
                return null;
            }

            StatsManager.getInstance().count("100", "1");

            StatsManager.getInstance().countByType(request, "");

            // addTask takes the same lock again, which Java monitors allow for the thread that
            // already holds it.
            addTask(task);

        }
        // The id is the downloader's request id, which exists only because configure created the
        // downloader.
        return task.getTaskId();
    }
}
