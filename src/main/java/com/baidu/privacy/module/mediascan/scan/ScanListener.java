/*
 * Scan callbacks: start, each folder's media list, then the root and whether any list was
 * delivered.
 */
package com.baidu.privacy.module.mediascan.scan;

import com.baidu.privacy.module.intrusion.IntrusionRecord2;

import java.util.List;

public interface ScanListener {
	public void onStart();
	public void onProgress(String folder, List<IntrusionRecord2> info);
	public void onFinished(String folder, boolean status);
}
