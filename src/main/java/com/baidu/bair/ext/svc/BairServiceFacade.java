package com.baidu.bair.ext.svc;

import android.content.Context;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.SdkConfig;
import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;
import com.baidu.bair.ext.svc.record.RecordProvider;
import com.baidu.bair.ext.svc.report.ReportProvider;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.ext.svc.upload.UploadProvider;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

/**
 * The SDK's public entry: init starts the framework of this process, and the getters hand out its
 * services (log, http, rpc, up/download, data report). The getters throw until init has run.
 */
public final class BairServiceFacade {
    private static final BairServiceFacade instance = new BairServiceFacade();

    private BairServiceFacade() {
    }

    public static BairServiceFacade getInstance() {
        return instance;
    }

    /**
     * mode 1 runs the service side in this process, 2 through LocalBairService, any other value
     * through RemoteBairService in its own process. Returns how often init was called.
     */
    public int init(Identifier identifier, SdkConfig config, int mode) {
        return ServiceFramework.getInstance().init(identifier, config, mode);
    }

    public Context getContext() {
        return ServiceFramework.getInstance().getContext();
    }

    public int getVersion() {
        return ServiceFramework.getInstance().getVersion();
    }

    public SdkConfig getBaseConfig() {
        return ServiceFramework.getInstance().getRuntime();
    }

    public KeyValueSink getKeyValueSink() {
        return ServiceFramework.getInstance().getLogService();
    }

    public RequestHandler getRequestHandler() {
        return ServiceFramework.getInstance().getHttpNetworkService();
    }

    public UploadProvider getResultStore() {
        return ServiceFramework.getInstance().getRpcService();
    }

    public RecordProvider getCacheManager() {
        return ServiceFramework.getInstance().getUpdownloadService();
    }

    public ReportProvider getRequestStore() {
        return ServiceFramework.getInstance().getDataReportService();
    }
}
