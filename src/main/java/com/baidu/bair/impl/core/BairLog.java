/*
 * Writes log lines through a log service that is fetched from ServiceFramework on first use and
 * then cached, all under the fixed tag "BairApp".
 */
package com.baidu.bair.impl.core;

import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;
import com.baidu.bair.impl.svc.framework.ServiceFramework;

public class BairLog {
	private static KeyValueSink logger;

	public static void info(String message) {
		if (logger == null) {
			logger = ServiceFramework.getInstance()
					.getLogService();
		}
		// Info messages are written at the sink's debug level.
		logger.debug("BairApp", message);
	}

	public static void error(String message) {
		if (logger == null) {
			logger = ServiceFramework.getInstance()
					.getLogService();
		}
		logger.error("BairApp", message);
	}
}
