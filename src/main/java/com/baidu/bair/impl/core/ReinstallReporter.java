/*
 * Checks once per private directory whether this app key was installed earlier on the device, and
 * reports it if so. A marker directory makes later calls return at once, and a key in the system
 * settings carries the earlier-install flag.
 */
package com.baidu.bair.impl.core;

import android.content.Context;
import android.provider.Settings;

import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.report.InsertReport;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

import java.io.File;

public class ReinstallReporter {
	/**
	 * name of the marker directory created once the check has run
	 */
	private static String wakeupMarkerName = "wakeupuser";
	/**
	 * system settings key prefix that marks a previous install
	 */
	private static String installedKeyPrefix = "bd_bair_installed_before";

	/**
	 * Each step is logged to the log service. The marker directory is created whether or not
	 * anything was reported.
	 */
	public static void reportIfReinstalled(Context context) {
		ServiceFramework.getInstance().getLogService()
				.put("Bair_Report_ReinstallUserReport", "chargeReportWakeUpUserInfo");

		File wakeUpUserFile = new File(ServiceFramework.getInstance()
				.getPrivateDir()
				+ File.separator + wakeupMarkerName);

		// check cache
		if (wakeUpUserFile.exists()) {
			ServiceFramework.getInstance().getLogService()
					.put("Bair_Report_ReinstallUserReport", "checked before,quit");
			return;
		}

		// installed before on this device?
		boolean bInstalled = false;
		try {
			String value = Settings.System.getString(
					context.getContentResolver(), installedKeyPrefix
							+ BairServiceFacade.getInstance().getContext()
									.getAppKey());
			// Any stored value counts as installed; only the key's presence matters.
			bInstalled = value != null;

		} catch (Exception ex) {
			// A failing settings read is treated as a first install.
			bInstalled = false;
		}

		ServiceFramework.getInstance().getLogService()
				.put("Bair_Report_ReinstallUserReport", "bInstalled=" + bInstalled);

		if (bInstalled) {

			ServiceFramework.getInstance().getLogService()
					.put("Bair_Report_ReinstallUserReport", "report reinstall info");

			// report
			InsertReport report = new InsertReport();
			report.markInserted();
			// Uses the same flag value that TaskConfig sets by default.
			BairServiceFacade
					.getInstance()
					.getRequestStore()
					.forApp(
							BairServiceFacade.getInstance().getContext())
					.report(report, 0x0000FFE);
		}
		wakeUpUserFile.mkdir();
		// set installed marker
		try {
			// Stores the flag under the prefix plus app key, so a later run checks the same key; a
			// failing write is logged and ignored.
			Settings.System
					.putString(
							context.getContentResolver(),
							installedKeyPrefix
									+ BairServiceFacade.getInstance().getContext()
											.getAppKey(), "installed");
		} catch (Exception ex) {
			ServiceFramework.getInstance().getLogService()
					.put("Bair_Report_ReinstallUserReport", "set installed marker failed");
		}
	}

}
