/*
 * Runs one cloud-control round on the service's scheduler. It builds a JSON payload from the
 * task's request list, uploads it, and leaves the choice of a next round to
 * CloudControlResponseHandler. Nothing in this class schedules another round, so a round that
 * stops here, for lack of a provider, a failed send or a JSON error, ends the polling loop.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.config.ServiceRequest;
import com.baidu.bair.ext.svc.upload.UploadListener;
import com.baidu.bair.ext.svc.upload.Uploader;
import com.baidu.bair.impl.svc.config.ConfigManager;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CloudControlRequestTask implements Runnable{

	final CloudControlTask task;

	CloudControlRequestTask(CloudControlTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// The upload provider is fetched once and cached on the task, so later rounds skip the
		// lookup.
		if(task.rpcService == null) {
			task.rpcService = BairServiceFacade.getInstance().getResultStore();
		}
		
		if(task.rpcService == null) {
			ServiceFramework.getInstance().getLogService().
				debug("Bair_CloudControl",
						"send cloudcontrol request failed : cannot get RpcService");
			return;
		}
		
		Uploader rpc = task.rpcService.createUploader(task.entry.runtime);
		UploadListener listener = new CloudControlResponseHandler(this);
		try {
			JSONObject header = new JSONObject();
			// The header always describes the framework's configured identity. entry.runtime, by
			// contrast, drives the uploader and the per-type keys.
			Identifier runtime = ServiceFramework.getInstance().getConfig();
			
			// Soft and supply ids must be decimal strings. Otherwise Integer.parseInt throws
			// NumberFormatException, which the JSONException handler below does not catch.
			header.put("id", Integer.parseInt(runtime.getSoftId()));
			header.put("sid", Integer.parseInt(runtime.getSupplyId()));
			header.put("ver", runtime.getSoftVersion());
			header.put("al", runtime.getAppLang());
			
			JSONArray request = new JSONArray();
			for(int i = 0; i < task.requests.size(); ++i) {
				ServiceRequest req = (ServiceRequest) task.requests.get(i);
				JSONObject item = new JSONObject();
				item.put("t", req.type);
				item.put("s", req.status);
				item.put("ex0", req.extra);
				// tid echoes the task id that the response handler last stored under
				// "CloudControl_<identifier>_<type>", or "0" if none was stored. Example:
				// identifier "a" and type 7 read key "CloudControl_a_7".
				item.put("tid", String.valueOf(ConfigManager.getInstance()
						.getLong("CloudControl_" + task.entry.runtime.getIdentifier() + "_" + String.valueOf(req.type), 0)));
				request.put(item);
			}
			
			JSONObject payload = new JSONObject();
			payload.put("h", header);
			payload.put("l", request);

			// The payload bytes use the platform default charset, and CloudControlResponseHandler
			// receives the result.
			task.requestId = rpc.upload("2", payload.toString().getBytes(), task.netType, listener, 10000);
			// A null id counts as a failed send (100/2). Any other id counts as sent (100/1) and
			// adds one to the 200 total, plus the 300 total when netType has bit 0x2 set.
			if(task.requestId == null) {
				ServiceFramework.getInstance().getLogService().
					debug("Bair_CloudControl",
							"send cloudcontrol request failed : RpcController send failed");
				StatCollector.getInstance().increment("100", "2");
			} else {
				ServiceFramework.getInstance().getLogService().
					debug("Bair_CloudControl",
							"send cloudcontrol request success");
				StatCollector.getInstance().increment("100", "1");
				StatCollector.getInstance().increment("200", "");
				if((task.netType & 2) != 0) {
					StatCollector.getInstance().increment("300", "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
