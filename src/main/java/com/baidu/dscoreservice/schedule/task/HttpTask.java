/*
 * Carries a schedule request as an HTTP request sent through NetWorkService. The constructors
 * store the payload through Task, then build a DSHttpRequest. The request's id becomes the task
 * id, and one HttpTaskListener serves as both its callback and its progress listener, reporting
 * back to this task. run submits the request, and cancel asks the network service to cancel it by
 * the same id.
 */
package com.baidu.dscoreservice.schedule.task;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.dscoreservice.DsLog;
import com.baidu.dscoreservice.network.NetWorkService;
import com.baidu.dscoreservice.network.http.DSHttpRequest;
import com.baidu.dscoreservice.network.http.ICallBack;
import com.baidu.dscoreservice.network.http.ProgressListener;
import com.baidu.dscoreservice.schedule.AccessPolicy;
import com.baidu.dscoreservice.schedule.ProtocolUri;
import com.baidu.dscoreservice.schedule.ScheduleListener;

public class HttpTask extends Task {
    private DSHttpRequest request;

    public HttpTask(Context context, ProtocolUri uri, String data,
            TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        super(context, uri, data, actionType, policy, listener);
        configureRequest(false);
    }

    public HttpTask(Context context, ProtocolUri uri, byte[] binaryData,
            TaskAction actionType, AccessPolicy policy, ScheduleListener listener) {
        super(context, uri, binaryData, actionType, policy, listener);
        configureRequest(true);
    }

    /**
     * Must run after the super constructor, because it reads policy, uri, data and bytes from Task
     * fields.
     */
    private void configureRequest(boolean hasBinaryData) {
        request = new DSHttpRequest();
        // Because the task id is taken from the request, the id the caller receives is also the id
        // cancel passes to the network service.
        taskId = request.getRequestId();
        HttpTaskListener listener = new HttpTaskListener(this);
        request.setCallBack((ICallBack) listener).setProgressListener((ProgressListener) listener)
                .setNetTypeMask(policy.getNetTypeMask()).setUrl(uri.toUriString());
        if (hasBinaryData) {
            // Binary tasks send the raw bytes; text tasks send data as a UTF-8 plain-text body.
            request.setBodyBytes(bytes);
        } else {
            request.setTextBody(data, "text/plain; charset=utf-8");
        }
        // Only a download policy puts a download key on the request.
        if (policy.isDownload()) {
            request.setDownloadKey(policy.getDownloadKey());
        }
    }

    @Override
    public void run() {
        try {
            NetWorkService.getInstance(context).sendRequest(request);
        } catch (RemoteException e) {
            DsLog.logError("run RemoteException ...");
        }
    }

    @Override
    public boolean cancel() {
        try {
            NetWorkService.getInstance(context).cancelTask(taskId);
        } catch (RemoteException e) {
            DsLog.logError("cancel RemoteException ...");
        }
        // The result is true whether or not the remote cancel call succeeded.
        return true;
    }

}
