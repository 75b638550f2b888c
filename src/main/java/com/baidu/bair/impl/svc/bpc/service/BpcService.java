/*
 * Binder-side service that lets several remote clients share one BPC channel. The first register
 * call starts BpcClient, installs UnregisteredFilter under this service's random id and hands
 * RequestDispatcher to BpcManager. Later register calls only add the client's callback to clients.
 * RequestDispatcher, UnregisteredFilter and ClientDeathRecipient read and change that same map,
 * and the cancel that brings the count back to zero releases BpcManager and stops BpcClient.
 */
package com.baidu.bair.impl.svc.bpc.service;

import android.content.Context;
import android.os.RemoteException;

import com.baidu.bair.impl.svc.BairServiceImpl;
import com.baidu.bair.impl.svc.RuntimeParcelable;
import com.baidu.bair.impl.svc.channel.AidlChannelCallback;
import com.baidu.bair.impl.svc.channel.AidlChannelStub;
import com.baidu.bair.impl.svc.channel.BpcClient;
import com.baidu.bair.impl.svc.channel.BpcManager;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.KeyFilter;
import com.baidu.bair.impl.svc.channel.RequestListener;
import com.baidu.bair.impl.svc.bpc.stats.StatsManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BpcService extends AidlChannelStub {
    private String serviceId;
    private RequestListener dispatcher;
    /**
     * Maps client id to its AidlChannelCallback; RequestDispatcher, UnregisteredFilter and
     * ClientDeathRecipient use it without holding this object's lock.
     */
    ConcurrentHashMap clients;
    /**
     * Number of register calls not yet matched by cancel; going from 0 to 1 starts the channel and
     * going back to 0 tears it down.
     */
    private AtomicInteger refCount;

    private static BpcService instance;
    private KeyFilter unregisteredFilter;

    private BpcService() {
        dispatcher = new RequestDispatcher(this);
        unregisteredFilter = new UnregisteredFilter(this);
        serviceId = UUID.randomUUID().toString();
        clients = new ConcurrentHashMap();
        refCount = new AtomicInteger();
    }

    /**
     * Lazily creates the one shared service; the second null check inside the class lock keeps two
     * racing callers from each building one.
     */
    public static BpcService getInstance() {
        if (instance == null) {
            synchronized (BpcService.class) {
                if (instance == null) {
                    instance = new BpcService();
                }
            }
        }
        return instance;
    }

    @Override
    public void sendPrimitives(int type, long timestamp, boolean status, float precision, double lat, String desc) {
    }

    @Override
    public String fetchCached(BpcRequest request) {
        // Fetches for every client under the single service id, not under the caller's client id.
        return BpcManager.getInstance().fetch(serviceId, request);
    }


    @Override
    public synchronized void register(String clientId, AidlChannelCallback callback, RuntimeParcelable runtime) throws RemoteException {
        // Only the registration that finds the counter at 0 starts BpcClient, then registers the
        // filter before calling init; register and cancel are synchronized so these start and stop
        // sequences cannot interleave.
        if (refCount.getAndIncrement() == 0) {
            BpcClient.getInstance().start(BairServiceImpl.getInstance((Context) null).getContext(), runtime.getState());
            BpcManager.getInstance().registerFilter(serviceId, unregisteredFilter);
            BpcManager.getInstance().init(BairServiceImpl.getInstance((Context) null).getContext(), serviceId, dispatcher);
        }

        // A repeated clientId replaces the earlier callback but still increments refCount.
        clients.put(clientId, callback);

        ClientDeathRecipient clientDeathRecipient = new ClientDeathRecipient(this, clientId);
        // If the client process dies, ClientDeathRecipient removes this id from clients and passes
        // it to BpcManager.prefetch.
        callback.asBinder().linkToDeath(clientDeathRecipient, 0);

        // Counts the registration in secondary entry 900; the empty counter name increments the
        // entry's own count.
        StatsManager.getInstance().recordSecondary("900", "");
    }

    @Override
    public synchronized void cancel(String clientId) {
        // Runs only when the last outstanding registration is cancelled, releasing BpcManager
        // before stopping BpcClient, the reverse of the start order in register.
        if (refCount.decrementAndGet() == 0) {
            BpcManager.getInstance().release();
            BpcClient.getInstance().stop();
        }
        clients.remove(clientId);
    }

}
