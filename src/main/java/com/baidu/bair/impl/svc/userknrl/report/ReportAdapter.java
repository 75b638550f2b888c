/*
 * Converts a ReportData into a map keyed by Integer field ids and hands it to a MapCallback.
 */
package com.baidu.bair.impl.svc.userknrl.report;

import java.util.HashMap;

public class ReportAdapter {
	private MapCallback callback = null;
	
	public ReportAdapter(MapCallback listener){
		callback = listener;
	}
	
	// Flattens the report into a map keyed by numeric field ids (100-109)
	public void report(ReportData data){
		// Nothing happens unless both a callback and data are present. A null device omits ids 100
		// to 103, and null strings are stored as null values.
		if(callback != null && data != null){
			HashMap map = new HashMap();
			if(data.device != null){
				map.put(100, data.device.getSoftId());
				map.put(101, data.device.getSoftVersion());
				map.put(102,data.device.getSupplyId());
				map.put(103,data.device.getAppLang());
			}
			map.put(104,data.sessionId);
			
			map.put(105, data.appName);
			map.put(106, data.appVersion);
			
			map.put(107, data.model);
			map.put(108, data.osVersion);
			
			map.put(109, String.valueOf(data.errorCode));
			
			callback.onMap(map);
		}
	}
}
