/*
 * Holds the one EventDispatcher, which the JVM builds the first time this class is used.
 */
package com.baidu.bair.impl.svc.dispatch;

class DispatcherHolder {
	static final EventDispatcher instance = new EventDispatcher();
}
