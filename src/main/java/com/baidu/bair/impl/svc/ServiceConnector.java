/*
 * Process-wide client that binds to a local or remote service class chosen by the run mode. It
 * waits up to a time limit for the connection, then turns the bound IBairService into an
 * IBpcService proxy on demand. BairServiceConnection and DeathListener write service, proxy and
 * binding directly, with lock guarding service and proxy. When getProxy must wait, it has to run
 * off the main thread, since waitForService throws there. Listeners are told when the service
 * dies.
 */
package com.baidu.bair.impl.svc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.baidu.bair.ext.svc.LocalBairService;
import com.baidu.bair.ext.svc.RemoteBairService;
import com.baidu.bair.impl.svc.channel.AidlChannelStub;
import com.baidu.bair.impl.svc.channel.IBpcService;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceConnector {
    private static volatile ServiceConnector instance;
    Context context;
    private Intent intent;
    /**
     * Entries are WeakReferences, so registering does not keep a listener alive.
     */
    private final List listeners = new ArrayList();

    /**
     * True from the start of a bind until a connection callback resets it or bindService fails;
     * bind checks it to avoid a second bindService.
     */
    final AtomicBoolean binding = new AtomicBoolean(false);
    private ServiceConnection connection;
    /**
     * Polled in 100 ms steps, this allows at most 50 sleeps.
     */
    private final int timeoutMs = 5000;
    IBpcService proxy;
    IBairService service;
    /**
     * Guards service and proxy against the connection callbacks and DeathListener.
     */
    Object lock = new Object();

    private ServiceConnector(Context context) {
        this.connection = new BairServiceConnection(this);

        this.context = context;
        this.intent = new Intent();
        Class clz;
        // Run mode 2 selects the local service class; any other value selects the remote one.
        switch (ServiceFramework.getInstance().getRunMode()) {
            case 2:
                clz = LocalBairService.class;
                break;
            default:
                clz = RemoteBairService.class;
        }
        this.intent.setClass(this.context, clz);
    }

    public static ServiceConnector getInstance(Context context) {
        // volatile on instance makes this double-checked creation publish a fully built object;
        // later calls ignore their context.
        if (instance == null) {
            synchronized (ServiceConnector.class) {
                if (instance == null)
                    instance = new ServiceConnector(context);
            }
        }
        return instance;
    }

    public void addListener(StateListener listener) {
        this.listeners.add(new WeakReference(listener));
    }

    public IBpcService getProxy() {
        synchronized (this.lock) {
            // Fast path: reuse a proxy built by an earlier call.
            if (this.proxy != null) {
                return this.proxy;
            }
        }
        // A null service means waiting up to 5000 ms for onServiceConnected to set it.
        if (this.service == null)
            waitForService(this.timeoutMs);
        synchronized (this.lock) {
            if (this.proxy == null) {
                // Still null after waiting means no connection came in time.
                if (this.service == null) {
                    return null;
                }
                try {
                    // Fetches the channel binder through transaction code 2 and wraps it; on
                    // RemoteException proxy stays null, so a later call tries again.
                    this.proxy = AidlChannelStub.asInterface(this.service
                            .getBinder());
                } catch (RemoteException e) {
                    return null;
                }
            }
        }
        return this.proxy;
    }

    /**
     * DeathListener calls this after the service dies, and it iterates while holding the list's
     * monitor.
     */
    final void notifyListeners() {
        synchronized (this.listeners) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                StateListener listener = (StateListener) ((WeakReference) it
                        .next()).get();
                // Collected listeners give null and are skipped, not removed.
                if (listener != null)
                    listener.onStateChanged();
            }
        }
    }

    private void bind() {
        // Skips binding when already connected, a bind is in progress, or there is no context.
        if ((this.service == null) && (!this.binding.get()) && this.context != null) {
            this.binding.set(true);
            // A started service keeps running until it is stopped, even after unbindService.
            this.context.startService(this.intent);
            // Flag 1 is Context.BIND_AUTO_CREATE; on failure the flag is reset so a later call can
            // retry.
            if (!this.context.bindService(this.intent, this.connection, 1))
                this.binding.set(false);
        }
    }

    private void waitForService(long timeout) {
        long timeWaited = 0L;
        // A nonzero timeout on the main thread throws, because the loop would block it; a zero
        // timeout only starts a bind.
        if ((Looper.myLooper() == Looper.getMainLooper()) && (timeout != 0L)) {
            throw new RuntimeException("Cannot be invokded in UI thread");
        }

        if (this.service == null)
            synchronized (this.binding) {
                bind();
                // With timeout 5000 it checks every 100 ms and returns once service is set or
                // after 50 sleeps. Each loop calls bind again so that a failed bindService is
                // retried.
                while ((timeWaited < timeout) && (this.service == null)) {
                    bind();
                    SystemClock.sleep(100L);
                    timeWaited += 100L;
                }
            }
    }
}
