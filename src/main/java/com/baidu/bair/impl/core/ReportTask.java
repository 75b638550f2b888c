/*
 * Runs one scheduled report: adds base config fields and provider fields to a JSON report and
 * sends it through a reporter that all tasks of the scheduler share. Its settings are copied from
 * a TaskConfig when it is built.
 */
package com.baidu.bair.impl.core;

import com.baidu.bair.ext.svc.report.JsonReport;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class ReportTask implements Runnable {
	public long initialDelay; // -1: no initial delay
	public long period; // -1: run only once
	public int type;
	public TimeUnit unit;
	public ParamsProvider paramsProvider;
	public int flags;
	final TaskScheduler scheduler;

	public ReportTask(TaskScheduler s, final TaskConfig config) {
		scheduler = s;
		initialDelay = config.initialDelay;
		period = config.period;
		unit = config.unit;
		paramsProvider = config.paramsProvider;
		type = config.type;
		flags = config.flags;
	}

	@Override
	public void run() {
		// A task without a params provider does nothing when it runs.
		if (this.paramsProvider != null) {
			// The reporter is created only once, under the scheduler lock, so the listener is
			// attached only if it was set before the first task ran.
			synchronized (scheduler) {
				if (scheduler.reporter == null) {
					scheduler.reporter = ServiceFramework.getInstance()
							.getDataReportService().forApp(BairCore.getInstance().getAppInfo());
					if (scheduler.listener != null) {
						scheduler.reporter.setChecker(scheduler.listener);
					}
				}
			}
			JsonReport report = new JsonReport(type);
			// Indexes 1 to 4 always carry app id, SDK version, OS version and channel.
			report.putIndexed(1, ServiceFramework.getInstance().getBaseConfig().getAppId());
			report.putIndexed(2, ServiceFramework.getInstance().getBaseConfig()
					.getSdkVersion());
			report.putIndexed(3, ServiceFramework.getInstance().getBaseConfig()
					.getOsVersion());
			report.putIndexed(4, ServiceFramework.getInstance().getBaseConfig().getChannel());
			HashMap params = new HashMap();
			if (this.paramsProvider != null) {
				params = this.paramsProvider.getParams();
			}
			if (params != null) {
				// The raw map needs Integer keys and String values, or the casts throw
				// ClassCastException; provider keys are added after indexes 1 to 4.
				Set<Integer> keys = params.keySet();
				for (Integer key : keys) {
					report.putIndexed(key, (String) params.get(key));
				}
			}
			scheduler.reporter.report(report, this.flags);
		}
	}
}
