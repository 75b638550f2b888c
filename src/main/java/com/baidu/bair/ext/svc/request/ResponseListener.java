package com.baidu.bair.ext.svc.request;

/**
 * Outcome callbacks of a request as the transfer engine calls them: onCancel when the request
 * was cancelled (code 2), onSuccess when it completed (code 1), onFailure for every error code.
 */
public interface ResponseListener {
    void onStart();

    void onCancel(HttpResponse response);

    void onFailure(HttpResponse response);

    void onSuccess(HttpResponse response);
}
