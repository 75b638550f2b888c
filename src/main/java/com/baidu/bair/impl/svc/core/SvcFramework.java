/*
 * Acts as the single service framework that registers the SDK's built-in services and wires its
 * request channels on first initialization. init counts its calls: the first validates its
 * arguments, stores them and runs initServices, and later calls only raise the count. initServices
 * registers four services by name and initializes each entry's callback with the runtime context.
 * It then hands the HTTP and report handlers to the BPC manager as writers 1 and 2.
 */
package com.baidu.bair.impl.svc.core;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.SdkConfig;
import com.baidu.bair.ext.svc.ServiceEntry;
import com.baidu.bair.ext.svc.listener.ObserverService;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.impl.svc.channel.BpcManager;
import com.baidu.bair.impl.svc.core.bpc.HttpBpcHandler;
import com.baidu.bair.impl.svc.report.ReportServiceStub;
import com.baidu.bair.impl.svc.transfer.HttpNetworkInterceptor;
import com.baidu.bair.impl.svc.userknrl.ServiceFramework;
import com.baidu.bair.impl.svc.userknrl.network.NetworkMonitor;
import com.baidu.bair.impl.svc.userknrl.reportcache.ReporterProvider;

import java.security.InvalidParameterException;
import java.util.List;

public class SvcFramework extends ServiceFramework {
	public static SvcFramework getInstance() {
		return SvcHolder.instance;
	}

	private void initServices() {
		registerNetMonitorService();
		registerHttpService();
		registerRpcService();
		registerDataReportService();

		// Null entries and entries lacking a callback are skipped; the rest are initialized with
		// the context from the stored SdkConfig.
		for (ServiceEntry entry : (List<ServiceEntry>) this.services) {
			if ((entry == null) || (entry.callback == null)) {
				continue;
			}
			entry.callback.initialize(this.runtime.getContext());
		}

		HttpBpcHandler httpHandler = new HttpBpcHandler();
		BpcManager.getInstance().registerWriter(1, httpHandler);

		ReportServiceStub reportService = new ReportServiceStub();
		BpcManager.getInstance().registerWriter(2, reportService);
	}

	public synchronized int init(Identifier id, SdkConfig config) {
		// Arguments are checked only on the first call; a later call just returns the incremented
		// count, for example 2 on the second call, even with null arguments.
		if (this.initCount == 0) {
			if ((id == null) || (config == null) || (config.getContext() == null)) {
				throw new InvalidParameterException("svcframework initialized failed, runtime == null || runtime.getApplicationContext == null");
			}

			this.runtime = config;
			this.config = id;
			this.initCount += 1;
			initServices();
		} else {
			this.initCount += 1;
		}
		return this.initCount;
	}

	private void registerHttpService() {
		registerService("svc:httpnetwork", new HttpNetworkInterceptor());
	}

	public RequestHandler getHttpService() {
		return (RequestHandler) getService("svc:httpnetwork");
	}

	private void registerRpcService() {
		registerService("svc:rpc", new HttpNetworkInterceptor());
	}

	private void registerDataReportService() {
		registerService("svc:datareport", new ReporterProvider());
	}

	private void registerNetMonitorService() {
		registerService("svc:netmonitor", new NetworkMonitor());
	}

	public ObserverService getNetMonitorService() {
		return (ObserverService) getService("svc:netmonitor");
	}
}
