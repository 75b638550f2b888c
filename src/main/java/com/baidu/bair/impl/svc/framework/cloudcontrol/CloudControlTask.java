/*
 * Per-runtime polling state. process validates and clamps the timing, stores the listener and
 * request list, and schedules the first request. Later rounds are scheduled by the response
 * handler through schedule, each as a new CloudControlRequestTask on the shared scheduler.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import com.baidu.bair.ext.svc.config.BatchCallback;
import com.baidu.bair.ext.svc.config.ResultCallback;
import com.baidu.bair.ext.svc.upload.UploadProvider;
import com.baidu.bair.impl.svc.framework.ServiceFramework;
import com.baidu.bair.impl.common.check.ArgChecks;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class CloudControlTask implements BatchCallback{
	CloudControlEntry entry;
	ScheduledExecutorService scheduler;
	/**
	 * This is the caller's list itself, not a copy; the response handler rewrites item statuses in
	 * it.
	 */
	List requests;

	ResultCallback listener = null;
	int intervalMs, expireMs, netType;
	/**
	 * schedule submits work only while this flag is false, and process resets it to false.
	 */
	private Boolean scheduled = false;
	private CloudControlService service;
	UploadProvider rpcService;
	String requestId;
	
	CloudControlTask(CloudControlEntry entry, CloudControlService service) {
		this.entry = entry;
		this.service = service;
		this.scheduler = service.getScheduler();
	}
	
	final void schedule(int delayMs) {
		if(!this.scheduled) {
			this.scheduler.schedule(new CloudControlRequestTask(this), delayMs, TimeUnit.MILLISECONDS);
		}
	}

	/*
	 * 云控实现
	 * requestList：云控查询的列表
	 * intervalMs：首次查询前的延时
	 * expireMs：后续每轮查询的间隔
	 * netType: 请求的网络类型
	 * listener回调中把返回的list过滤出有更新的项，根据过滤的结果决定是否继续下一轮订阅
	 */
	@Override
	public synchronized Boolean process(List requestList, int intervalMs, int expireMs, int netType, ResultCallback listener) {
		
		int interval;
		int expire;
		int maxexpire = 24 * 60 * 60 * 1000;
		int maxinterval = 24 * 60 * 60 * 1000;
		int mininterval = 5 * 1000;
		int minexpire = 60 * 1000;
		
		// process succeeds once per task. A second call, or a null listener, returns false and
		// changes nothing.
		if(this.listener != null || listener == null) {
			return false;
		}

		// Arguments are checked before any field changes.
		ArgChecks.checkNotNull(requestList);
		ArgChecks.checkNetType(netType);

		// Example: intervalMs 1000 becomes 5000, and expireMs 100000000 is cut to 86400000, the
		// one-day cap.
		interval = intervalMs >= mininterval ? intervalMs : mininterval;
		interval = interval > maxinterval ? maxinterval : interval;

		expire = expireMs >= minexpire ? expireMs : minexpire;
		expire = expire <= maxexpire ? expire : maxexpire;
		
		this.listener = listener;
		this.requests = requestList;
		this.intervalMs = interval;
		this.expireMs = expire;
		this.netType = netType;
		this.scheduled = false;
		
		StatCollector.getInstance().increment("100", "");
		ServiceFramework.getInstance().getLogService().
			debug("Bair_CloudControl",
					"execute cloudcontrol check success : requestListLength = " + requestList.size()
					+ " netType = " + netType);
		
		schedule(interval);
		
		return true;
	}

}
