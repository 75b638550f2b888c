package com.baidu.bair.ext.svc.request;

/**
 * Outcome callbacks of a request as the transfer engine calls them: onSuccess when the request
 * ended by a cancel (code 2), onRetry when it completed (code 1), onFailure for every error code.
 */
public interface ResponseListener {
    void onStart();

    void onSuccess(HttpResponse response);

    void onFailure(HttpResponse response);

    void onRetry(HttpResponse response);
}
