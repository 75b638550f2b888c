/*
 * Tags log messages with a fixed key and forwards them at info, warn, error or debug level to the
 * key-value sink of the shared service facade, which is looked up again on each call.
 */
package com.baidu.brain.stat;

import com.baidu.bair.ext.svc.BairServiceFacade;

public class StatLogger {
	private String key;
	
	public StatLogger(String key) {
		setKey(key);
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void sendInfo(String info) {
		BairServiceFacade.getInstance().getKeyValueSink()
				.info(key, info);
	}

	public void sendWarn(String warn) {
		BairServiceFacade.getInstance().getKeyValueSink()
				.warn(key, warn);
	}

	public void sendError(String error) {
		BairServiceFacade.getInstance().getKeyValueSink()
				.error(key, error);
	}

	public void sendDebug(String debug) {
		 BairServiceFacade.getInstance().getKeyValueSink()
				.debug(key, debug);
	}

}
