/*
 * Writes debug and error lines under one tag to the facade's key-value sink, which is fetched on
 * first use.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import com.baidu.bair.ext.svc.BairServiceFacade;
import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;

public class RpcLogger {
	private static KeyValueSink logger = null;

	public static void info(String info) {
		// The sink is looked up once and then reused by both methods.
		if (logger == null) {
			logger = BairServiceFacade.getInstance().getKeyValueSink();
		}

		logger.debug("Bair_Rpc", info);
	}

	public static void error(String error) {
		if (logger == null) {
			logger = BairServiceFacade.getInstance().getKeyValueSink();
		}

		logger.error("Bair_Rpc", error);
	}
}
