/*
 * Core of the transfer service: it keeps the request bookkeeping, a dispatch thread and a thread
 * pool, and shares them with DispatchThread, DelayedTask, NetworkChangeListener and CancelTask
 * through package fields. addRequest places each request in the RequestQueue for its scheme, host
 * and port, either straight into the queue's cache or behind a DelayedTask, and may arm a timeout
 * runner. cancelRequest finds a task wherever it currently sits and schedules a CancelTask. Both
 * work under lock and release waitLock or schedule work afterwards.
 */
package com.baidu.bair.impl.svc.transfer;

import android.content.Context;
import android.os.Build;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.impl.queue.PermitQueue;
import com.baidu.bair.impl.svc.download.DownloadRecordManager;
import com.baidu.bair.impl.svc.httpnetwork.stats.HttpNetworkLogger;
import com.baidu.bair.impl.svc.httpnetwork.stats.RequestStats;
import com.baidu.bair.impl.svc.netstatus.NetStatusReceiver;
import com.baidu.bair.impl.svc.netstatus.NetworkUtils;

/**
 * 描述: 网络请求管理器
 */
class RequestManager {
    /**
     * Static and replaced by each new RequestManager; getStorage returns the latest one.
     */
    private static DownloadRecordManager storage;
    static int networkType;
    /**
     * Receives the previous networkType on each status change.
     */
    static int sdkVersion;
    DispatchThread dispatchThread = null;
    PausableThreadPool executor = null;
    /**
     * Maps a normalised host string to its RequestQueue.
     */
    ConcurrentHashMap hostTasks;
    /**
     * Maps a request id to the RequestQueue holding it; a present entry marks the id as in use, so
     * a second add with that id is rejected.
     */
    ConcurrentHashMap taskMap = null;
    ConcurrentLinkedQueue finishedTasks = null;
    /**
     * Tasks parked until the network type suits them; NetworkChangeListener requeues them.
     */
    ConcurrentHashMap pendingTasks = null;
    /**
     * Maps a request id to its DelayedTask; timeoutTasks below maps it to its timeout TaskRunner.
     */
    ConcurrentHashMap delayedTasks = null;
    ConcurrentHashMap timeoutTasks = null;
    /**
     * The pool's work queue, kept so that a pool rebuilt after stop reuses it and stop can clear
     * it.
     */
    private BlockingQueue queue = null;
    PermitQueue waitLock = new PermitQueue();

    Object lock = new Object();
    private Context context = null;
    /**
     * Counts start calls minus stop calls; only the change from 0 to 1 and from 1 to 0 has any
     * effect.
     */
    private AtomicLong refCount;

    public RequestManager(Context context) {
        this.context = context;
        storage = new DownloadRecordManager(this.context);
        refCount = new AtomicLong(0);
        sdkVersion = NetworkUtils.getNetworkType(context);
        networkType = sdkVersion;
        finishedTasks = new ConcurrentLinkedQueue<TransferTask>();
        dispatchThread = new DispatchThread(this);
        hostTasks = new ConcurrentHashMap<String, RequestQueue>();
        taskMap = new ConcurrentHashMap<String, RequestQueue>();
        finishedTasks = new ConcurrentLinkedQueue<TransferTask>();
        pendingTasks = new ConcurrentHashMap<String, TransferTask>();
        delayedTasks = new ConcurrentHashMap<String, DelayedTask>();
        timeoutTasks = new ConcurrentHashMap<String, TaskRunner>();
        queue = new LinkedBlockingQueue();
        executor = new PausableThreadPool(this, HttpNetworkConfig.getInstance().getThreadCoreSize(),
                HttpNetworkConfig.getInstance().getThreadMaxSize(), HttpNetworkConfig.getInstance()
                        .getThreadKeepAliveTime(), TimeUnit.SECONDS, queue);
        // allowCoreThreadTimeOut exists from API level 9, so older devices keep their idle core
        // threads.
        if (Build.VERSION.SDK_INT >= 9) {
            executor.allowCoreThreadTimeOut(true);
        }
        // Installs the listener on the shared receiver, so status changes reach pendingTasks.
        NetStatusReceiver.getInstance().setListener(new NetworkChangeListener(this));
    }

    public static DownloadRecordManager getStorage() {
        return storage;
    }

    public void start() {
        if (refCount.incrementAndGet() == 1) {
            // Below API level 8, HTTP keep-alive is switched off through the system property.
            if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                System.setProperty("http.keepAlive", "false");
            }
            if (!dispatchThread.isAlive()) {
                // A terminated Thread cannot be restarted, so a new DispatchThread replaces any
                // thread that has left the NEW state.
                if (dispatchThread.getState() != Thread.State.NEW) {
                    dispatchThread = new DispatchThread(this);
                }
                dispatchThread.start();
            }
            // A shut-down pool is rebuilt with the current configuration and the same work queue.
            if (executor.isShutdown() || executor.isTerminated()) {
                executor = new PausableThreadPool(this, HttpNetworkConfig.getInstance()
                        .getThreadCoreSize(), HttpNetworkConfig.getInstance().getThreadMaxSize(),
                        HttpNetworkConfig.getInstance().getThreadKeepAliveTime(),
                        TimeUnit.SECONDS, queue);
            }
        }
    }

    /**
     * 描述:先中断 dispatchThread，然后释放waitLock。
     * @see PermitQueue
     */
    public void stop() {
        if (refCount.decrementAndGet() == 0) {
            // Interrupting first and then releasing lets a dispatch thread blocked in acquire wake
            // and see the interrupt flag.
            dispatchThread.interrupt();
            waitLock.release();
            // shutdownNow interrupts running tasks; the queue is then cleared along with the other
            // collections.
            executor.shutdownNow();
            taskMap.clear();
            hostTasks.clear();
            finishedTasks.clear();
            queue.clear();
        }
    }

    private String normalizeUrl(String url) {
        URL url2;
        boolean result = true;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            url2 = null;
            result = false;
            HttpNetworkLogger.info("url error " + e.toString());
        }
        if (result) {
            int port = url2.getPort();
            if (-1 == port) {
                if (url2.getProtocol().equals("http")) {
                    port = 80;
                } else if (url2.getProtocol().equals("https")) {
                    port = 443;
                } else {
                    port = 0;
                }
            }
            return url2.getProtocol() + "://" + url2.getHost() + ":" + port;
        }
        return "";
    }

    public String addRequest(ClientConfigBuilder request) {
        String taskTag = null;
        if (request == null) {
            HttpNetworkLogger.info("request is null!!! ");
            RequestStats.getInstance().recordByKey("100", "2");
            return taskTag;
        }
        String host = normalizeUrl(request.getLabel());
        if (host.equals("")) {
            HttpNetworkLogger.info("add request failed, error url " + host);
            RequestStats.getInstance().recordByKey("100", "2");
            return taskTag;
        }

        synchronized (lock) {
            // Duplicate check: a request id already present in taskMap is rejected with null.
            RequestQueue queue = (RequestQueue) taskMap.get(request.getRequestId());
            if (queue != null) {
                // 不能重复提交相同的请求
                HttpNetworkLogger.info("please don't add the same request!");
                RequestStats.getInstance().recordByKey("100", "2");
                return taskTag;
            }

            queue = (RequestQueue) hostTasks.get(host);
            if (queue == null) {
                queue = new RequestQueue(host);
            }
            // add task
            TransferTask task = new TransferTask(request, context);
            taskTag = request.getRequestId();
            hostTasks.put(host, queue);
            taskMap.put(taskTag, queue);

            // A delay applies only with a positive expiry and while timeout plus start time is
            // still ahead. Timeout 5000 with a start 1000 ms ago leaves 4000, so the task waits
            // expiry milliseconds before entering the queue.
            long delay = 0;
            if (request.getExpiry() > 0) {
                long timeDiff = request.getTimeoutMillis() + request.getStartTime()
                        - System.currentTimeMillis();
                if (timeDiff > 0) {
                    delay = request.getExpiry();
                }
            }
            if (delay > 0) {
                DelayedTask delayTask = new DelayedTask(this, task);
                delayedTasks.put(taskTag, delayTask);
                ScheduledFuture future = TaskScheduler.getInstance().scheduleOnce(delayTask, delay,
                        TimeUnit.MILLISECONDS);
                delayTask.setFuture(future);
            } else {
                queue.putCache(taskTag, task);
            }

            // Independently of the delay, a positive timeout arms a TaskRunner that many
            // milliseconds from now; DispatchThread.finishTask cancels it.
            if (request.getTimeoutMillis() > 0) {
                TaskRunner runner = new TaskRunner(this, task);
                timeoutTasks.put(taskTag, runner);
                ScheduledFuture future = TaskScheduler.getInstance().scheduleOnce(runner,
                        request.getTimeoutMillis(), TimeUnit.MILLISECONDS);
                runner.future = future;
            }
            // Wakes the dispatch thread so that a cached task is considered on its next pass.
            waitLock.release();
            HttpNetworkLogger.info("add request success, taskTag " + taskTag);
            RequestStats.getInstance().recordByKey("100", "1");
            return taskTag;
        }
    }

    public boolean cancelRequest(String taskTag) {
        boolean result = true;
        if (taskTag == null) {
            // taskTag为NULL记为错误请求
            RequestStats.getInstance().recordByKey("900", "2");
            return false;
        }
        TransferTask task;
        boolean notify;
        synchronized (lock) {
            RequestQueue queue = (RequestQueue) taskMap.get(taskTag);
            if (queue == null) {
                HttpNetworkLogger.info("request don't exists");
                RequestStats.getInstance().recordByKey("900", "2");
                return false;
            }
            // A task in the queue's tag map is already running, so here it is only cancelled, not
            // finished. Otherwise its taskMap entry is removed and the task is looked for in the
            // cache, then pendingTasks, then delayedTasks. notify then makes the CancelTask call
            // onFinish.
            task = (TransferTask) queue.getTagMap().get(taskTag);
            if (task != null) {
                notify = false;
            } else {
                notify = true;
                taskMap.remove(taskTag);
                task = queue.takeCache(taskTag);
                if (task == null) {
                    task = (TransferTask) pendingTasks.get(taskTag);
                    if (task == null) {
                        DelayedTask delayTask = (DelayedTask) delayedTasks.get(taskTag);
                        task = delayTask.getTask();
                        delayTask.cancel();
                    } else {
                        pendingTasks.remove(taskTag);
                    }
                }
            }
        }

        if (task == null) {
            RequestStats.getInstance().recordByKey("900", "2");
            HttpNetworkLogger.info("request don't exists");
            return false;
        }

        // The cancel runs on the scheduler thread after the lock is released; the result is true
        // once it is scheduled.
        CancelTask cancelTask = new CancelTask(this, task, notify);
        TaskScheduler.getInstance().scheduleOnce(cancelTask, 0, TimeUnit.MICROSECONDS);
        HttpNetworkLogger.info("cancel request success!");
        RequestStats.getInstance().recordByKey("900", "1");
        return result;
    }
}
