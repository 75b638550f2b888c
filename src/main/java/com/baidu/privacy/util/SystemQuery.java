/*
 * Wraps two system queries so that any exception thrown by the call is swallowed and null is
 * returned instead of the list.
 */
package com.baidu.privacy.util;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class SystemQuery {
	public static List getRunningProcesses(ActivityManager am){
		List processes = null;
		try {
			processes = am.getRunningAppProcesses();
		} catch (Exception e) {
		}
		return processes;
	}

	public static List getInstalledPackages(PackageManager pm, int flags){
		List packages = null;
		try {
			packages = pm.getInstalledPackages(flags);
		} catch (Exception e) {
		}
		return packages;
	}
}
