/*
 * Interceptor that passes each request down the chain unchanged and returns the resulting
 * response. DSHttpClientSelector installs it after ClientInterceptor on the default client.
 */
package com.baidu.dscoreservice.network.http;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ProceedInterceptor implements Interceptor {
    final DSHttpClientSelector outerClient;

    ProceedInterceptor(DSHttpClientSelector client) {
        outerClient = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
