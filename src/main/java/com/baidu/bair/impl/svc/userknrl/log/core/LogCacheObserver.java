/*
 * EventHub listener that only keeps a reference to the LogCache that registered it.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

import com.baidu.bair.ext.manager.ExtListener;

class LogCacheObserver implements ExtListener{
	final LogCache cache;
	LogCacheObserver(LogCache cache){
		this.cache = cache;
	}
}
