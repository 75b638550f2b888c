package com.baidu.dscoreservice.network.http;

import android.os.RemoteException;
import android.util.Pair;

import com.baidu.dscoreservice.network.download.DownloadTask;
import com.baidu.dscoreservice.network.http.b.NetTypeCall;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class RequestCallback implements NetTypeCall.Callback {
    final DSHttpScheduler scheduler;
    final ICallBack callBack;
    final NetTypeCall call;
    final String downloadKey;
    final ProgressListener progressListener;
    final Pair cacheInfo;
    final DSHttpRequest request;

    RequestCallback(DSHttpScheduler scheduler, ICallBack callBack,
            NetTypeCall call, String downloadKey, ProgressListener progressListener,
            Pair cacheInfo, DSHttpRequest request) {
        this.scheduler = scheduler;
        this.callBack = callBack;
        this.call = call;
        this.downloadKey = downloadKey;
        this.progressListener = progressListener;
        this.cacheInfo = cacheInfo;
        this.request = request;
    }

    @Override
    public void onStart() {
        if (callBack != null ) {
            try {
                callBack.onStart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the request is canceled.
     *
     * @param flag The reason of the cancellation
     */
    @Override
    public void onCancel(Request call, int flag) {
        if (callBack != null) {
            DSHttpMessage msg = DSHttpMessageFactory.fromCode(flag);
            try {
                callBack.onCanceled(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the request could not be executed due to
     * a connectivity problem or timeout. Because networks can fail during
     * an exchange, it is possible that the remote server accepted the request
     * before the failure.
     *
     * @param e An Exception that occurs while processing the request
     */
    @Override
    public void onFailure(Request call, IOException e) {
        if (callBack != null) {
            DSHttpMessage msg = DSHttpMessageFactory.fromException(e);
            try {
                callBack.onError(msg);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }

    /**
     * Called when an Response is received.
     */
    @Override
    public void onResponse(Response response) {
        try {
            DSHttpMessage msg = scheduler.buildMessage(call, response, downloadKey, progressListener,
                    (DownloadTask) cacheInfo.second);
            if (callBack != null) {
                switch (msg.code) {
                    case 1:
                        callBack.onSuccess(msg);
                        break;
                    case 2:
                    case 4:
                        callBack.onCanceled(msg);
                        break;
                    case 16:
                        scheduler.sendWhenNetFits(request);
                        break;
                    case 32:
                    case 64:
                    case 8:
                    default:
                        callBack.onError(msg);
                        break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
