/*
 * Copies changed "log" config values into the cache settings, but only for keys the cache already
 * holds; each value is parsed with Integer.valueOf, which throws on non-numeric text.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

import com.baidu.bair.impl.svc.config.KeyChangeListener;

class ConfigListener implements KeyChangeListener{
	final LogCache cache;
	ConfigListener(LogCache cache){
		this.cache = cache;
	}
	
	@Override
	public void onChange(String key, String value) {
		if(cache.settings.get(key) != null){
			cache.settings.put(key, Integer.valueOf(value));
		}
	}

}
