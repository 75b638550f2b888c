/*
 * Holds the single EventRouter, which the JVM builds the first time this class is used.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

class EventRouterHolder {
	static final EventRouter instance = new EventRouter();
}
