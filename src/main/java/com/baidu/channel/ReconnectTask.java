package com.baidu.channel;

import com.baidu.log.DebugLog;
import com.baidu.log.LogLevel;

/**
 * Posted by scheduleReconnect to run one second after a disconnect; it retries the bind, which
 * does nothing while connected or while a bind is pending.
 */
class ReconnectTask implements Runnable {
	final CoreServiceConnector owner;

	ReconnectTask(CoreServiceConnector owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		DebugLog.log("delayed reconnect fires...", LogLevel.DEBUG_WARNING);
		owner.bindCoreService();
	}

}
