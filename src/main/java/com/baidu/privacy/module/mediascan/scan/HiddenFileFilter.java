/*
 * Rejects null names and names starting with a dot, so the scan skips hidden files and folders.
 */
package com.baidu.privacy.module.mediascan.scan;

import java.io.File;
import java.io.FilenameFilter;

class HiddenFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String filename) {
		if (filename == null || filename.startsWith(".")) {
			return false;
		}
		return true;
	}
}
