/*
 * Single background loop that assigns queued transfer tasks to per-host connections and hands them
 * to the manager's thread pool. Each pass first drains manager.finishedTasks, releasing
 * connections and routing each task by its state. It then walks every queue in manager.hostTasks
 * and starts state-0 tasks while connections are available. After a pass it blocks on
 * manager.waitLock until another component releases it. dispatchHost shares manager.lock with
 * RequestManager, DelayedTask and NetworkChangeListener.
 */
package com.baidu.bair.impl.svc.transfer;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import com.baidu.bair.impl.svc.httpnetwork.stats.HttpNetworkLogger;
import com.baidu.bair.impl.svc.httpnetwork.stats.RequestStats;

/**
 * HttpConnection调度线程，用于调度HttpConnection的发送。
 */
class DispatchThread extends Thread {
    final RequestManager manager;
    Iterator iterator;

    DispatchThread(RequestManager manager) {
        this.manager = manager;
    }

    public void dispatchHost(RequestQueue tasks) {
        ConcurrentHashMap cache = tasks.getCacheMap();
        synchronized (manager.lock) {
            Iterator<String> iter = cache.keySet().iterator();
            while (iter.hasNext()) {
                String taskTag = iter.next();
                TransferTask task = (TransferTask) cache.get(taskTag);
                // Only tasks in state 0 are started; any other cached task is skipped on this
                // pass.
                if (task.getState() != 0) {
                    continue;
                }
                HttpConnection connection = obtainConnection(tasks);
                // No connection means the per-host limit is reached and none is ready, so the rest
                // of this host's tasks wait for a later pass.
                if (connection == null) {
                    RequestStats.getInstance().recordByKey("200", "2");
                    break;
                }
                HttpNetworkLogger.info("add new task: " + taskTag);
                connection.setState(1);
                task.setConnection(connection);
                // Moves the task from the queue's cache map to its tag map before running it;
                // ConcurrentHashMap iterators allow this removal during iteration.
                tasks.putTag(taskTag, task);
                task = tasks.takeCache(taskTag);
                manager.executor.execute(task);
                RequestStats.getInstance().recordByKey("200", "1");
            }
        }
    }

    public HttpConnection obtainConnection(RequestQueue tasks) {
        HttpConnection connection;
        // With a limit of 4 and 3 connections counted, a new one is created and added; at 4,
        // nextReady supplies a reusable one or null.
        if (tasks.getCount() < HttpNetworkConfig.getInstance().getMaxRequestPerHost()) {
            connection = new HttpConnection();
            tasks.add(connection);
        } else {
            connection = tasks.nextReady();
        }
        return connection;
    }

    /**
     * Returns false only for null. A connection in state 2 goes back to 0, and any other state is
     * left unchanged.
     */
    public boolean releaseConnection(HttpConnection connection) {
        boolean result = true;
        if (connection == null) {
            result = false;
        } else {
            switch (connection.getState()) {
            case 2:
                connection.setState(0);
                break;
            default:
                break;
            }
        }
        return result;
    }

    /**
     * Drops every record of a completed task: its taskMap entry, its place in the host's tag map
     * and any timeout runner, whose future is cancelled.
     */
    public void finishTask(TransferTask task) {
        String url = task.getUrl();
        RequestQueue host = (RequestQueue) manager.taskMap.get(url);
        if (host != null) {
            manager.taskMap.remove(url);
            if (host.takeTag(url) == null) {
                HttpNetworkLogger.info("Bug!!! Task is not exited in waitMap");
            }
            TaskRunner runner = (TaskRunner) manager.timeoutTasks.get(url);
            if (runner != null) {
                TaskScheduler.getInstance().cancelTask(runner.future);
                manager.timeoutTasks.remove(url);
            }
        }
    }

    public void moveToWaiting(TransferTask task) {
        String url = task.getUrl();
        RequestQueue host = (RequestQueue) manager.taskMap.get(url);
        if (host != null) {
            if (host.takeTag(url) == null) {
                HttpNetworkLogger.info("Bug!!! Task is not exited in waitMap");
            }
            manager.pendingTasks.put(url, task);
        }
    }

    /**
     * Assumes the task still has a taskMap entry. The task is taken out of the tag map, reset and
     * put back in the cache so it is dispatched again.
     */
    public void requeueTask(TransferTask task) {
        String url = task.getUrl();
        RequestQueue host = (RequestQueue) manager.taskMap.get(url);
        host.takeTag(url);
        task.reset();
        host.putCache(url, task);
    }

    public void processFinishedTasks() {
        TransferTask task;
        do {
            task = (TransferTask) manager.finishedTasks.poll();
            if (task != null) {
                // The connection is released and detached before routing, so no branch below keeps
                // it attached to the task.
                releaseConnection(task.getConnection());
                task.clearConnection();
                switch (task.getState()) {
                case 2:
                    finishTask(task);
                    break;
                case 5:
                    break;
                case 7:
                    moveToWaiting(task);
                    break;
                case 4:
                case 8:
                    requeueTask(task);
                    break;
                default:
                    finishTask(task);
                }
            }
        } while (task != null);
    }

    @Override
    public void run() {
        while (!this.isInterrupted()) {
            processFinishedTasks();
            iterator = manager.hostTasks.keySet().iterator();
            while (iterator.hasNext()) {
                dispatchHost((RequestQueue) manager.hostTasks.get(iterator.next()));
            }
            HttpNetworkLogger.info("dispatch thread wait");
            // RequestManager.stop interrupts this thread and then releases waitLock, so this call
            // returns and the loop test sees the interrupt.
            manager.waitLock.acquire();
            HttpNetworkLogger.info("dispatch thread run");
        }
    }
}
