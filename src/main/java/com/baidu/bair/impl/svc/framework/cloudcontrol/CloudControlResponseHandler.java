/*
 * Handles the result of one cloud-control upload. Result 0 parses the reply, stores each task id
 * whose config has result 1, passes all configs to the task's listener and routes a timing report
 * for each result-1 config. Only if the listener returns true does it then copy the new statuses
 * into the requests and schedule the next round. Results 1, 2, 3 and 5 are counted as errors and
 * retried after expireMs, result 4 ends the loop, and any other result is ignored. Each handled
 * case reports the current stats before counting, so this response's counters appear only in the
 * following report.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import com.baidu.bair.ext.svc.config.ServiceConfig;
import com.baidu.bair.ext.svc.config.ServiceRequest;
import com.baidu.bair.ext.svc.upload.UploadListener;
import com.baidu.bair.impl.svc.config.ConfigManager;
import com.baidu.bair.impl.svc.framework.ServiceFramework;
import com.baidu.bair.impl.svc.userknrl.report.ReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CloudControlResponseHandler implements UploadListener{
	final CloudControlRequestTask task;
	CloudControlResponseHandler(CloudControlRequestTask task) {
		this.task = task;
	}
	@Override
	public void onUploaded(String requestId, int result, byte[] response) {
		switch(result) {
		case 0 :
			StatCollector.getInstance().report();
			if((task.task.netType & 2) != 0) {
				StatCollector.getInstance().increment("300", "1");
			}
			try {
				// Start and end times bracket the parsing and the listener call, and both go into
				// each report.
				String start = Long.toString(System.currentTimeMillis());
				// The reply is decoded with the platform default charset and must be a JSON
				// object. A missing "r" array yields an empty list.
				JSONObject obj = new JSONObject(new String(response));
				JSONArray content = obj.optJSONArray("r");
				ArrayList responseList = new ArrayList();
				if(content != null)	{
					for(int i = 0; i < content.length(); ++i) {
						ServiceConfig sc = new ServiceConfig(content.getJSONObject(i));
						responseList.add(sc);
						// Only configs with result 1 update the stored task id that the next
						// request sends as tid.
						if(sc.result == 1) {
							ConfigManager.getInstance().setLong("CloudControl_" 
										+ task.task.entry.runtime.getIdentifier() + "_" + String.valueOf(sc.type)
										, sc.taskId);
						}
					}
				}
				
				// With no listener the round stops here, and no next round is scheduled.
				if(task.task.listener == null) {
					ServiceFramework.getInstance().getLogService().
						debug("Bair_CloudControl",
								"cloudcontrol response failed : listener cannot be null");
					return;
				}
				
				Boolean rc = task.task.listener.handle(responseList);
				String end = Long.toString(System.currentTimeMillis());
				
				StatCollector.getInstance().increment("200", "1");
				Iterator iter = responseList.iterator();
				while(iter.hasNext()) {
					ServiceConfig s = (ServiceConfig) iter.next();
					if(s.result == 1) {
						// Each result-1 config produces one ReportData. It carries the taskId in
						// appName, the start and end millis in appVersion and model, and the
						// listener class name in osVersion; errorCode is 1 when the listener
						// returned true.
						ReportData data = new ReportData();
						data.device = task.task.entry.runtime;
						data.sessionId = "2";
						data.appName = Long.toString(s.taskId);
						data.appVersion = start;
						data.model = end;
						data.osVersion = task.task.listener.getClass().getName();
						data.errorCode = rc.booleanValue() ? 1 : 0;
						EventRouter.getInstance().route(data);
					}
				}
				
				// Statuses are written into the caller's request list by matching type, so the
				// next round sends them. Example: a config of type 3 with status 5 sets status 5
				// on every request of type 3.
				if(rc != null && rc.booleanValue() == true) {
					iter = responseList.iterator();
					while(iter.hasNext()) {
						ServiceConfig s = (ServiceConfig) iter.next();
						if(s.result == 1) {
							Iterator reqIter = task.task.requests.iterator();
							while(reqIter.hasNext()) {
								ServiceRequest r = (ServiceRequest) reqIter.next();
								if(r.type == s.type) {
									r.status = s.status;
								}
							}
						}
					}

					ServiceFramework.getInstance().getLogService().
						debug("Bair_CloudControl",
								"cloudcontrol response success : continue next loop");
					// Only a true listener result continues the loop, after expireMs.
					task.task.schedule(task.task.expireMs);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1 :
		case 2 :
		case 3 :
		case 5 :
			StatCollector.getInstance().report();
			// The error is counted as 2 in category 200, and also in 300 for bit-0x2 requests. It
			// is retried after expireMs, whatever the listener would have said.
			StatCollector.getInstance().increment("200", "2");
			if((task.task.netType & 2) != 0) {
				StatCollector.getInstance().increment("300", "2");
			}
			ServiceFramework.getInstance().getLogService().
				debug("Bair_CloudControl",
						"cloudcontrol response failed : RPC exception");
			task.task.schedule(task.task.expireMs);
			break;
		case 4 :
			StatCollector.getInstance().report();
			// Result 4 is counted as 9 and schedules nothing, which ends the loop.
			StatCollector.getInstance().increment("200", "9");
			if((task.task.netType & 2) != 0) {
				StatCollector.getInstance().increment("300", "9");
			}
			ServiceFramework.getInstance().getLogService().
				debug("Bair_CloudControl",
						"cloudcontrol response success : cloudcontrol is canceled");
			break;
		default:
			break;
		}
	}
}
