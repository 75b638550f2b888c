package com.baidu.bair.impl.svc.userknrl.log.core;

import com.baidu.bair.impl.svc.config.ConfigChangeListener;

class ConfigListener implements ConfigChangeListener{
	final LogCache cache;
	ConfigListener(LogCache cache){
		this.cache = cache;
	}
	
	@Override
	public void onChanged(String key, String value) {
		// Updates only keys that are already tracked. A value that isn't numeric throws
		// NumberFormatException.
		if(cache.settings.get(key) != null){
			cache.settings.put(key, Integer.valueOf(value));
		}
	}

}
