/*
 * Holder class: the JVM creates the LogCache once, on the first getInstance call.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

class LogCacheHolder {
	static final LogCache instance = new LogCache();
}
