package com.baidu.dscoreservice.network.http.interceptor;

import com.baidu.dscoreservice.DsLog;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Logs each request the client sends and the status it gets back.
 */
public class ClientInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DsLog.logInfo("http " + request.method() + " " + request.urlString());
        Response response = chain.proceed(request);
        DsLog.logInfo("http " + response.code() + " " + request.urlString());
        return response;
    }
}
