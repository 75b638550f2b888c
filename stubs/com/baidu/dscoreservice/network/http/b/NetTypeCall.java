package com.baidu.dscoreservice.network.http.b;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Stand-in for what the OkHttp 2.x fork bundled with the core service added to OkHttp (not the
 * original): a call allowed only on a mask of network types, whose callback also hears when it
 * starts and when it is cancelled (reason 1: the network type is not in the mask, 2: cancelled by
 * its tag). The request itself runs on the real OkHttp.
 */
public final class NetTypeCall {
    public static final int CANCEL_NET_TYPE = 1;
    public static final int CANCEL_BY_HANDLE = 2;

    public interface Callback {
        void onStart();

        void onCancel(Request request, int reason);

        void onFailure(Request request, IOException e);

        void onResponse(Response response);
    }

    private final Request request;
    private final int netTypeMask;
    private final Call call;

    public NetTypeCall(OkHttpClient client, Request request, int netTypeMask) {
        this.request = request;
        this.netTypeMask = netTypeMask;
        this.call = client.newCall(request);
    }

    /** Sends the request when netType, the current network's bit, is in the mask. */
    public void enqueue(int netType, final Callback callback) {
        if ((netType & netTypeMask) == 0) {
            callback.onCancel(request, CANCEL_NET_TYPE);
            return;
        }
        callback.onStart();
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                if (call.isCanceled()) {
                    callback.onCancel(failed, CANCEL_BY_HANDLE);
                } else {
                    callback.onFailure(failed, e);
                }
            }

            @Override
            public void onResponse(Response response) {
                callback.onResponse(response);
            }
        });
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
