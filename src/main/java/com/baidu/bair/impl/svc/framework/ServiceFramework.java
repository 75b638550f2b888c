/*
 * Singleton service framework. The first init call validates its arguments, stores the
 * configuration and starts a RequestScheduler. The scheduler mode comes from the caller, or is
 * forced for the remote process. Next, init registers each built-in service under a fixed string
 * key and calls every registered callback's initialize with the context. Later init calls only
 * record new runtime identifiers, pass them to BairCore through reportRuntime, and raise the
 * returned count. The typed getters look services up by the same keys the register methods use, so
 * a key changed in one place must be changed in the other. init is synchronized, so two concurrent
 * first calls cannot both run the set-up.
 */
package com.baidu.bair.impl.svc.framework;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.SdkConfig;
import com.baidu.bair.ext.crypto.convert.AppInfo;
import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.ServiceEntry;
import com.baidu.bair.ext.svc.config.ServiceProvider;
import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;
import com.baidu.bair.ext.svc.listener.ObserverService;
import com.baidu.bair.ext.svc.report.ReportProvider;
import com.baidu.bair.ext.svc.request.RequestHandler;
import com.baidu.bair.ext.svc.hotfix.task.HotfixProvider;
import com.baidu.bair.ext.svc.record.RecordProvider;
import com.baidu.bair.ext.svc.upload.UploadProvider;
import com.baidu.bair.impl.core.BairCore;
import com.baidu.bair.impl.svc.channel.RequestScheduler;
import com.baidu.bair.impl.svc.framework.cloudcontrol.CloudControlService;
import com.baidu.bair.impl.svc.framework.rpc.RpcControllerFactory;
import com.baidu.bair.impl.registry.EventHub;
import com.baidu.bair.impl.svc.download.hotfix.init.ServiceInitializer;
import com.baidu.bair.impl.svc.http.HttpRpcSender;
import com.baidu.bair.impl.svc.download.task.DownloadService;
import com.baidu.bair.impl.svc.userknrl.log.core.LogManager;
import com.baidu.bair.impl.svc.userknrl.network.NetworkMonitor;
import com.baidu.bair.impl.svc.userknrl.reportcache.ReporterProvider;

import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFramework extends com.baidu.bair.impl.svc.userknrl.ServiceFramework {
	public static ServiceFramework getInstance() {
		return ServiceFrameworkHolder.instance;
	}
	/**
	 * Runtimes seen by init, keyed by their identifier. ConcurrentHashMap rejects null keys, so
	 * each runtime passed to init needs a non-null identifier.
	 */
	private ConcurrentHashMap initializedRuntimes = new ConcurrentHashMap();


	//调度中心实例
	private RequestScheduler bpcManager;

	/**
	 * Registers every built-in service first, and only then runs the initialize pass over the
	 * collected entries, passing the stored context.
	 */
	private void initServices() {
		registerLog();
		registerHttpNetwork();
		registerNetMonitor();
		registerDataReport();
		registerCloudControl();
		registerUpdownload();
		registerVersionUpdate();
		registerModuleUpdate();
		registerRpc();

		// Null entries, and entries without a callback, are skipped instead of failing the whole
		// pass.
		Iterator iter = services.iterator();
		while (iter.hasNext()) {
		    ServiceEntry entry = (ServiceEntry) iter.next();
		    if (entry != null && entry.callback != null) {
		    	entry.callback.initialize(runtime.getContext());
		    }
		}
		// statsHelper stays null until every service has been initialized. reportRuntime skips the
		// BairCore update while it is null.
		statsHelper = BairCore.getInstance();
		statsHelper.acquire();
	}

	/**
	 * BairCore instance acquired at the end of initServices and used by reportRuntime for runtimes
	 * that join later.
	 */
	private BairCore statsHelper;
	/**
     * @category: [云控信息]
     * @description: [注册云控服务]
     * @param: []
     * @return: [void]
     */
    private void registerCloudControl() {
        registerService("svc:cloudcontrol", new CloudControlService());
    }
    /**
     * @category: [日志信息]
     * @description: [注册日志服务]
     * @param: []
     * @return: [void]
     */
	private void registerLog() {
		registerService("svc:log", LogManager.getInstance());
	}
	/**
	 * @category: [rpc服务]
	 * @description: [注册rpc服务]
	 * @param: []
	 * @return: [void]
	 */
	private void registerRpc(){
		registerService("svc:rpc", new RpcControllerFactory());
	}

    /**
     * @category: [rpc服务]
     * @description: [获取rpc服务]
     * @param: []
     * @return: [com.baidu.bair.ext.svc.upload.UploadProvider]
     */
    public UploadProvider getRpcService(){
        // Returns whatever registerRpc stored under "svc:rpc", cast to UploadProvider.
        return (UploadProvider) getService("svc:rpc");
    }

    /**
     * @category: [调度中心服务]
     * @description: [获取调度中心服务]
     * @param: []
     * @return: [com.baidu.bair.impl.svc.channel.RequestScheduler]
     */
    public RequestScheduler getBpcManager(){
        // Null until the first init call creates and starts the scheduler.
        return bpcManager;
    }

	/**
	 * @category: [下载服务]
	 * @description: [注册下载服务]
	 * @param: []
	 * @return: [void]
	 */
	private void registerUpdownload() {
		registerService("svc:updownload", new DownloadService());
	}

	/**
	 * @category: [下载服务]
	 * @description: [获取下载服务]
	 * @param: []
	 * @return: [com.baidu.bair.ext.svc.record.RecordProvider]
	 */
	public RecordProvider getUpdownloadService() {
		// Returns the object registered under "svc:updownload" by registerUpdownload, cast to
		// RecordProvider.
		return (RecordProvider) getService("svc:updownload");
	}
	/**
	 * @category: [网络请求服务]
	 * @description: [注册网络请求服务]
	 * @param: []
	 * @return: [void]
	 */
	private void registerHttpNetwork() {
		registerService("svc:httpnetwork", HttpRpcSender.getInstance());
	}

	/**
	 * @category: [全局网络请求服务]
	 * @description: [获取全局网络请求服务实例]
	 * @param: []
	 * @return: [com.baidu.bair.ext.svc.request.RequestHandler]
	 */
	public RequestHandler getHttpNetworkService() {
		// Returns the HttpRpcSender singleton registered under "svc:httpnetwork", cast to
		// RequestHandler.
		return (RequestHandler) getService("svc:httpnetwork");
	}

	/**
     * @category: [云控信息]
     * @description: [获取云控服务]
     * @param: []
     * @return: [com.baidu.bair.ext.svc.config.ServiceProvider]
     */
    public ServiceProvider getCloudControlService() {
        return (ServiceProvider) getService("svc:cloudcontrol");
    }

 /**
   * @category: [客户端升级服务]
   * @description: [注册客户端升级服务]
   * @param: []
   * @return: [void]
   */
	private void registerVersionUpdate() {
      // Version update gets its own ServiceInitializer instance, separate from the one registered
      // for module update.
      registerService("svc:versionupdate", new ServiceInitializer());
  }


   /**
     * @category: [模块升级服务]
     * @description: [注册模块升级服务]
     * @param: []
     * @return: [void]
     */
   private void registerModuleUpdate() {
       // The key spelling "svc:moudleupdate" is shared with getModuleUpdateService and must stay
       // identical in both places.
       registerService("svc:moudleupdate", new ServiceInitializer());
   }
   /**
    * @category: [模块升级服务]
    * @description: [获取模块升级服务]
    * @param: []
    * @return: [com.baidu.bair.ext.svc.hotfix.task.HotfixProvider]
    */
   public HotfixProvider getModuleUpdateService() {
       // The lookup only finds the service if this key matches registerModuleUpdate exactly.
       return (HotfixProvider) getService("svc:moudleupdate");

   }

	/**
	 * @category: [数据上报服务]
	 * @description: [注册数据上报服务]
	 * @param: []
	 * @return: [void]
	 */
	private void registerDataReport() {
		registerService("svc:datareport", new ReporterProvider());
	}

	/**
     * @category: [网络监听服务]
     * @description: [注册网络监听服务]
     * @param: []
     * @return: [void]
     */
	private void registerNetMonitor() {
        registerService("svc:netmonitor", new NetworkMonitor());
    }

    /**
     * @category: [网络监听服务]
     * @description: [获取网络监听服务]
     * @param: []
     * @return: [com.baidu.bair.ext.svc.listener.ObserverService]
     */
    public ObserverService getNetMonitorService(){
        return (ObserverService)getService("svc:netmonitor");
    }

	/**
	 * @category: [数据上报服务]
	 * @description: [获取数据上报服务]
	 * @param: []
	 * @return: [com.baidu.bair.ext.svc.report.ReportProvider]
	 */
	public ReportProvider getDataReportService() {
		return (ReportProvider) getService("svc:datareport");
	}

	/**
	 * @category: [日志服务]
	 * @description: [获取日志服务]
	 * @param: []
	 * @return: [com.baidu.bair.ext.svc.keyvalue.KeyValueSink]
	 */
	public KeyValueSink getLogService() {
		return (KeyValueSink) getService("svc:log");
	}

	/**
     * @category: [基础功能初始化]
     * @description: [初始化服务框架基础功能]
     * @param: [com.baidu.bair.ext.Identifier: runtime用户配置信息实例, com.baidu.bair.ext.SdkConfig配置信息实例]
	 * @param mode  调度模式
     * @return: [int]
     */

    public synchronized int init(Identifier runtime, SdkConfig config, int mode) {
        // The first call does the full set-up, and each later call only records the runtime and
        // raises the counter. Example: three successful calls return 1, 2 and 3.
        if (initCount == 0) {
            // Only the first call checks its arguments, and it throws before any field is changed.
            if (runtime == null || config == null || config.getContext() == null) {
                throw new InvalidParameterException("svcframework initialized failed, "
                        + "runtime == null || runtime.getApplicationContext == null");
            }
            this.runtime = config;
            this.config = runtime;
            //设置框架版本号
            EventHub.getInstance().put("bairsdk", "1.0.0.2121");

            initCount++;
            initializedRuntimes.put(runtime.getIdentifier(), runtime);

            //初始化调度策略
            bpcManager = new RequestScheduler();
            // 远程服务进程中固定使用模式4
            if (isRemoteProcess()) {
                this.mode = 4;
            } else {
                this.mode = mode;
            }
            // Modes 1 and 4 start the scheduler with 1, while mode 2 and any other value start it
            // with 2. Example: mode 3 outside the remote process falls to default and calls
            // start(2). Any mode inside the remote process has already become 4, so it calls
            // start(1).
            switch (this.mode) {
                case 1:
                case 4:
                    bpcManager.start(1);
                    break;
                case 2:
                default:
                    bpcManager.start(2);
                    break;
            }
            // Services are registered and initialized only after the scheduler has started and the
            // mode is fixed.
            initServices();

            // Builds a one-line summary of the config for the debug log; test mode logs only the
            // prefix.
            String info;
            // Example: baseUrl "u", debug on, log type 3, log level 5, not enabled gives
            // "external mode:u :enableLog:logType-3:logLevel-5:disableSelfProtected".
            if(config.isTestMode()){
            	info = "internal mode:";
            }else{
            	info = "external mode:"
            	+ config.getBaseUrl() + " :"
            	+(config.isDebug() ? "enableLog:" : "disableLog:")
            	+ "logType-"+ config.getLogType() + ":"
            	+ "logLevel-"+ config.getLogLevel() + ":"
            	+(config.isEnabled() ? "enableSelfProtected" : "disableSelfProtected");
            }
            BairServiceFacade.getInstance()
                    .getKeyValueSink()
                    .debug("Bair_Init", info);

            // Returns 1 here, since the counter was zero on entry.
            return initCount;
        } else {
            // A null runtime, or an identifier already seen, only raises the count. A new
            // identifier is stored and handed to BairCore.
            if (runtime != null && initializedRuntimes.get(runtime.getIdentifier()) == null) {
                initializedRuntimes.put(runtime.getIdentifier(), runtime);
                reportRuntime(runtime);
            }

            // Returns the new total after the increment.
            return ++initCount;
        }
    }

    /**
     * Reads the key AppInfo.getAppKey gives for the stored context and compares the text after its
     * last colon with "RemoteBairService". init calls this only after the configuration fields are
     * stored.
     */
    private boolean isRemoteProcess() {
        String appKey = AppInfo.getAppKey(this.getRuntime().getContext());
        // Example: "x:RemoteBairService" gives true, while "x" with no colon, or "x:other", gives
        // false.
        int index = appKey.lastIndexOf(":");
        if (-1 != index) {
            String currentProcess = appKey.substring(index + 1);
            if (currentProcess.equals("RemoteBairService")) {
                return true;
            }
        }
        return false;
    }

    /**
     * @category: [Runtime信息实体]
     * @description: [向统计模块更新新接入的runtime信息]
     * @param: [com.baidu.bair.ext.Identifier： runtime用户配置信息实例]
     * @return: [void]
     */
	private void reportRuntime(Identifier runtime) {
		// Does nothing until initServices has acquired BairCore.
		if (statsHelper != null) {
			statsHelper.updateAppInfo(runtime);
		}
	}
}
