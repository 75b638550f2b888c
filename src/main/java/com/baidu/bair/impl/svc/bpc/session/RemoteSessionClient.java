/*
 * Cross-process ChannelController that reaches BpcService through a binder proxy from
 * ServiceConnector. reset must come first: its first call creates the CallbackForwarder and adds a
 * DisconnectListener. handle registers the session id and that callback when no proxy is held,
 * then sends the request through fetchCached. DisconnectListener clears the proxy and the
 * connected flag, so the next handle registers again. lifecycleListener gets onStop after a
 * successful registration and onStart after a disconnect.
 */
package com.baidu.bair.impl.svc.bpc.session;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.impl.svc.RuntimeParcelable;
import com.baidu.bair.impl.svc.ServiceConnector;
import com.baidu.bair.impl.svc.channel.AidlChannelCallback;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.ChannelController;
import com.baidu.bair.impl.svc.channel.IBpcService;
import com.baidu.bair.impl.svc.channel.LifecycleListener;
import com.baidu.bair.impl.svc.channel.RequestListener;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class RemoteSessionClient implements ChannelController {
    private String sessionId;
    private List pending = new LinkedList();
    private Object lock = new Object();
    private Context context;
    private AidlChannelCallback callback;
    RequestListener requestListener;
    IBpcService service;

    public final int maxRetries = 10;
    private int retryCount = 0;
    LifecycleListener lifecycleListener;
    boolean connected = false;

    /**
     * Counts reset calls; only the first creates the callback and binds, and later calls just
     * increment.
     */
    private AtomicInteger refCount = new AtomicInteger();

    public RemoteSessionClient() {
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public String getState() {
        return sessionId;
    }

    /**
     * Subscribes to the shared ServiceConnector so its state changes clear this session's proxy.
     */
    private void bind() {
        ServiceConnector connector = ServiceConnector.getInstance(BairServiceFacade.getInstance().getContext());
        connector.addListener(new DisconnectListener(this));
    }


    @Override
    public void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    @Override
    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    @Override
    public String handle(BpcRequest request) {
        String result = null;

        // Registration runs only while no proxy is held. The retry count is reset on success and
        // on either failure, and both failure paths return null.
        while (service == null && retryCount++ < maxRetries) {
            // The loop body runs at most once per call, because every path either returns null or
            // leaves service non-null.
            ServiceConnector connector = ServiceConnector.getInstance(context);
            service = connector.getProxy();

            if (service == null) {
                retryCount = 0;
                //Failed, return null
                return result;
            }

            try {
                // Sends this session's id, the forwarder created in reset and the framework
                // runtime wrapped as a parcelable; a RemoteException drops the proxy so the next
                // call starts over.
                service.register(sessionId, callback, new RuntimeParcelable(ServiceFramework.getInstance().getRuntime()));
                retryCount = 0;
                connected = true;
                if(lifecycleListener != null) {
                    lifecycleListener.onStop();
                }

            } catch (RemoteException e) {
                service = null;
                retryCount = 0;
                //Failed, return null
                return result;
            }

        }

        try {
            // Any exception from the fetch, remote or not, is swallowed and the caller gets null,
            // as when registration fails.
            result = service.fetchCached(request);
        } catch (RemoteException e) {
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void reset() {
        if (refCount.getAndIncrement() == 0) {
            callback = new CallbackForwarder(this);
            bind();
        }
    }
}
