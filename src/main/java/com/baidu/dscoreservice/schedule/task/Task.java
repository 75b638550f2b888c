/*
 * Base for scheduled work. It holds the context, parsed URI, text or binary payload, access policy
 * and remote listener, and leaves run and cancel to subclasses. The remote listener lives in a
 * RemoteCallbackHolder until release, after which getCallback returns null. The owning scheduler
 * is held only weakly through setListener. taskId is not set here; HttpTask and AdsTask assign it
 * in their constructors.
 */
package com.baidu.dscoreservice.schedule.task;

import android.content.Context;

import com.baidu.dscoreservice.DsLog;
import com.baidu.dscoreservice.RemoteCallbackHolder;
import com.baidu.dscoreservice.schedule.AccessPolicy;
import com.baidu.dscoreservice.schedule.ProtocolUri;
import com.baidu.dscoreservice.schedule.Scheduler;
import com.baidu.dscoreservice.schedule.ScheduleListener;

import java.lang.ref.WeakReference;

public abstract class Task {
    // common field
    protected Context context;
    protected ProtocolUri uri;
    protected String data;
    protected byte[] bytes;
    /**
     * Set to null by release, which is how getCallback and release detect a released task.
     */
    protected RemoteCallbackHolder callbackHolder = new RemoteCallbackHolder();
    /**
     * A weak reference, so a task does not keep its scheduler alive; it stays null until
     * setListener is called.
     */
    protected WeakReference listener;
    protected TaskAction actionType;
    protected AccessPolicy policy;
    protected String taskId;
    protected TaskStats stats;

    /**
     * The text constructor leaves bytes null.
     */
    public Task(Context context, ProtocolUri uri, String data,
            TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        this.context = context;
        this.uri = uri;
        this.actionType = actionType;
        this.policy = policy;
        this.data = data;
        callbackHolder.register(listener);
        stats = new TaskStats();
    }

    /**
     * The binary constructor leaves data null.
     */
    public Task(Context context, ProtocolUri uri, byte[] binaryData,
            TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        this.context = context;
        this.uri = uri;
        this.actionType = actionType;
        this.policy = policy;
        this.bytes = binaryData;
        callbackHolder.register(listener);
        stats = new TaskStats();
    }

    /**
     * Returns null once release has run.
     */
    public ScheduleListener getCallback() {
        if (callbackHolder == null) {
            DsLog.logError("remoteCallback is null");
            return null;
        }
        return (ScheduleListener) callbackHolder.getCallback();
    }
    public abstract void run();
    public abstract boolean cancel();
    public ProtocolUri getUri() {
        return uri;
    }
    public AccessPolicy getPolicy() {
        return policy;
    }
    public String getTaskId() {
        return taskId;
    }
    public void setListener(Scheduler scheduler) {
        listener = new WeakReference(scheduler);
    }
    /**
     * A second call only logs, because the holder is already null.
     */
    public void release() {
        if (callbackHolder == null) {
            DsLog.logError("remoteCallback is null");
            return;
        }
        callbackHolder.unregister();
        callbackHolder = null;
    }
}
