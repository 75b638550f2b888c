package com.baidu.bair.impl.svc.report;

import android.content.Context;
import android.os.Parcel;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.impl.info.ReportPayload;
import com.baidu.bair.impl.svc.channel.BpcRequest;
import com.baidu.bair.impl.svc.channel.ChannelService;
import com.baidu.bair.impl.svc.channel.RequestListener;
import com.baidu.bair.impl.svc.core.SvcFramework;
import com.baidu.bair.impl.svc.userknrl.report.cache.ReportCache;
import com.baidu.bair.impl.svc.userknrl.reportcache.ReportCacheConfig;

/**
 * Service side of the report channel (type 2). Each request, as StatReporter writes it (network
 * mask, days to keep, the four identifier strings, the record), goes into the ReportCache queue and
 * is answered as done. A sender thread writes the queue to disk and posts the packages to the
 * server whenever records arrive.
 */
public class ReportServiceStub implements ChannelService, Runnable {
    private RequestListener listener;
    private Context context;
    private Thread sender;

    @Override
    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public String process(BpcRequest request) {
        Parcel in = request.getParcel();
        in.setDataPosition(0);
        int networkMask = in.readInt();
        int days = in.readInt();
        Identifier identifier = new Identifier(in.readString(), in.readString(), in.readString(), in.readString());
        String record = in.readString();
        ReportPayload header = new ReportPayload(String.valueOf(ReportCacheConfig.reportCmdId));
        header.fillCommonFields(context, identifier, null);
        ReportCache.getInstance().enqueue(networkMask, days, header.toJsonString(), record);
        BpcRequest done = new BpcRequest(request);
        done.setPriority(1);
        if (listener != null) {
            listener.onRequest(done);
        }
        return request.getRequestId();
    }

    @Override
    public void bind(Context context) {
        this.context = context;
        ReportCache.getInstance().init(context);
        sender = new Thread(this, "bair report");
        sender.start();
    }

    /**
     * Called when the last client leaves: the sender stops.
     */
    @Override
    public void stop() {
        if (sender != null) {
            sender.interrupt();
        }
    }

    @Override
    public void run() {
        ReportCache cache = ReportCache.getInstance();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                cache.flushPending();
                cache.packageDataFiles();
                String url = SvcFramework.getInstance().getRuntime().getBaseUrl();
                int result;
                do {
                    result = cache.reportFirstPackage(url);
                } while (result != ReportCache.resultEmpty && result != ReportCache.resultFailed);
                cache.clearExpiredPackages();
                synchronized (cache.getLock()) {
                    if (cache.isPendingEmpty()) {
                        cache.getLock().wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
