/*
 * Plain holder of device, app, session, model, OS and error fields; errorCode starts at 0.
 */
package com.baidu.bair.impl.svc.userknrl.report;

import com.baidu.bair.ext.Identifier;

public class ReportData {
	public Identifier device;

	public String appName;
	public String appVersion;
	
	public String sessionId;
	
	public String model;
	public String osVersion;
	
	public int errorCode;
}
