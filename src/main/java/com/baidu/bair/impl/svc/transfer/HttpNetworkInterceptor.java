/*
 * Implements the request-handler interface by forwarding each call to NetworkManager, which it
 * looks up from the context saved in initialize. initialize must run first, because fetch, accept
 * and stop all pass that context to NetworkManager.getInstance; it also starts the manager and
 * returns 0.
 */
package com.baidu.bair.impl.svc.transfer;

import android.content.Context;
import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.impl.svc.core.SvcFramework;

public class HttpNetworkInterceptor implements RequestHandler {
    private Context context;

    @Override
    public int initialize(Context context) {
        this.context = context;
        NetworkManager.getInstance(context).start();

        return 0;
    }

    /**
     * Tags a request only when its label begins with "https" in any letter case and equals the
     * runtime's base URL. Every request then goes to the manager, and the string the manager
     * returns is passed back.
     */
    @Override
    public String fetch(ClientConfigBuilder config) {
        String label = config.getLabel();
        // HTTPS requests to the cloud config URL are bound to the expected certificate principal
        if (label.substring(0, 5).toLowerCase().equals("https")
                && config.getLabel().equals(
                        SvcFramework.getInstance().getRuntime().getBaseUrl())) {
            config.setTag("CN=s.m.example, OU=software research department, O=\"Example Network Technology Co.,Ltd.\", L=Example City, ST=Example Province, C=CN");
        }

        return NetworkManager.getInstance(context).addRequest(config);
    }

    /**
     * Returns whatever NetworkManager.cancelRequest reports for this id.
     */
    public boolean accept(String requestId) {
        return NetworkManager.getInstance((context)).cancelRequest(requestId);
    }

    public void stop() {
        NetworkManager.getInstance(context).stop();
    }
}
