/*
 * Singleton that forwards each ReportData to one callback. Reports routed while no callback is set
 * are dropped, not queued, and the callback runs while the router's lock is held.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import com.baidu.bair.impl.svc.userknrl.report.ReportCallback;
import com.baidu.bair.impl.svc.userknrl.report.ReportData;

public class EventRouter {
	private ReportCallback listener = null;
	
	public static EventRouter getInstance() {
		return EventRouterHolder.instance;
	}

	public synchronized void setListener(ReportCallback callback) {
		this.listener = callback;
	}

	public synchronized void route(ReportData data) {
		if(listener != null) {
			listener.onReport(data);
		}
	}
}
