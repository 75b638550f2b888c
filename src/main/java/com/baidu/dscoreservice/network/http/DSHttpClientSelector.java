/*
 * Holds three preconfigured OkHttp clients and picks one for each request from the current APN
 * name reported by ConnectivityReceiver. The default client carries the interceptors, a bounded
 * dispatcher and 15-second timeouts. The two proxy clients are clones of it that add an HTTP proxy
 * on port 80.
 */
package com.baidu.dscoreservice.network.http;

import com.baidu.dscoreservice.network.connectivity.ConnectivityReceiver;
import com.baidu.dscoreservice.network.http.interceptor.ClientInterceptor;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.Util;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DSHttpClientSelector {
    OkHttpClient defaultClient;
    OkHttpClient wapClient;
    OkHttpClient ctWapClient;

    public DSHttpClientSelector() {
        defaultClient = new OkHttpClient();
        defaultClient.interceptors().add(new ClientInterceptor());
        defaultClient.interceptors().add(new ProceedInterceptor(this));

        /**Use Customized Dispatcher*/
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 20, 60, TimeUnit
                .SECONDS, new SynchronousQueue<Runnable>(), Util.threadFactory("DSHttp Dispatcher", false));
        // The pool has no core threads, up to 20 workers that idle for 60 seconds, and a
        // SynchronousQueue that hands tasks over without queuing them. The dispatcher limits of 20
        // requests in total and 10 per host keep it within that thread ceiling.
        Dispatcher dispatcher = new Dispatcher(executor);
        dispatcher.setMaxRequestsPerHost(10);
        dispatcher.setMaxRequests(20);
        defaultClient.setDispatcher(dispatcher);

        /**Configure Timeout*/
        defaultClient.setConnectTimeout(15, TimeUnit.SECONDS);
        defaultClient.setReadTimeout(15, TimeUnit.SECONDS);
        defaultClient.setWriteTimeout(15, TimeUnit.SECONDS);

        /**Configure Proxies*/
        configureProxies();
    }

    /**
     * This must run after every default setting has been applied. Each proxy client is cloned from
     * defaultClient and only takes the settings present at that moment.
     */
    private void configureProxies() {
        // CMWAP/UNIWAP/3GWAP Proxy
        wapClient = defaultClient.clone();
        InetSocketAddress wapAddr = new InetSocketAddress("10.0.0.172", 80);
        Proxy wapProxy = new Proxy(Proxy.Type.HTTP, wapAddr);

        wapClient.setProxy(wapProxy);

        // CTWAP Proxy
        ctWapClient = defaultClient.clone();
        InetSocketAddress ctWapAddr = new InetSocketAddress("10.0.0.200", 80);
        Proxy ctWapProxy = new Proxy(Proxy.Type.HTTP, ctWapAddr);

        ctWapClient.setProxy(ctWapProxy);
    }

    /**
     * CMWAP, UNIWAP and 3GWAP share one proxy client, CTWAP uses the other, and any other APN name
     * gets the direct default client.
     */
    public OkHttpClient selectClient() {
        ConnectivityReceiver connectivityReceiver = ConnectivityReceiver.getInstance();
        String apnName = connectivityReceiver.getNetworkExtraInfo();
        if (apnName.equals("CMWAP") || apnName.equals("UNIWAP") || apnName.equals("3GWAP")) {
            return wapClient;
        } else if (apnName.equals("CTWAP")) {
            return ctWapClient;
        } else {
            return defaultClient;
        }
    }
}
