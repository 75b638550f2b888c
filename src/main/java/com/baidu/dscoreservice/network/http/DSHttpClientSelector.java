package com.baidu.dscoreservice.network.http;

import com.baidu.dscoreservice.network.connectivity.ConnectivityReceiver;
import com.baidu.dscoreservice.network.http.b.a.m;
import com.baidu.dscoreservice.network.http.b.al;
import com.baidu.dscoreservice.network.http.b.x;
import com.baidu.dscoreservice.network.http.interceptor.ClientInterceptor;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DSHttpClientSelector {
    al defaultClient;
    al wapClient;
    al ctWapClient;

    public DSHttpClientSelector() {
        defaultClient = new al();
        defaultClient.v().add(new ClientInterceptor());
        defaultClient.v().add(new ProceedInterceptor(this));

        /**Use Customized Dispatcher*/
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 20, 60, TimeUnit
                .SECONDS, new SynchronousQueue<Runnable>(), m.a("DSHttp Dispatcher", false));
        x dispatcher = new x(executor);
        dispatcher.b(10);
        dispatcher.a(20);
        defaultClient.a(dispatcher);

        /**Configure Timeout*/
        defaultClient.a(15, TimeUnit.SECONDS);
        defaultClient.b(15, TimeUnit.SECONDS);
        defaultClient.c(15, TimeUnit.SECONDS);

        /**Configure Proxies*/
        configureProxies();
    }

    private void configureProxies() {
        // CMWAP/UNIWAP/3GWAP Proxy
        wapClient = defaultClient.x();
        InetSocketAddress wapAddr = new InetSocketAddress("10.0.0.172", 80);
        Proxy wapProxy = new Proxy(Proxy.Type.HTTP, wapAddr);

        wapClient.a(wapProxy);

        // CTWAP Proxy
        ctWapClient = defaultClient.x();
        InetSocketAddress ctWapAddr = new InetSocketAddress("10.0.0.200", 80);
        Proxy ctWapProxy = new Proxy(Proxy.Type.HTTP, ctWapAddr);

        ctWapClient.a(ctWapProxy);
    }

    public al selectClient() {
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
