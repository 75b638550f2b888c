/*
 * Receives the field map that ReportAdapter builds from a ReportData.
 */
package com.baidu.bair.impl.svc.userknrl.report;

import java.util.HashMap;

public interface MapCallback {
	void onMap(HashMap map);
}
