/*
 * Callback that takes one ReportData per call.
 */
package com.baidu.bair.impl.svc.userknrl.report;

public interface ReportCallback {
	void onReport(ReportData data);
}
