/*
 * Keeps a bounded queue of recent formatted log lines, which LogDispatcher uses when file and
 * console output are off. The size limit lives in settings, loaded from ConfigManager with a
 * default of 50 and kept current by a ConfigListener on the "log" prefix. The single, lazily
 * created instance also stores or removes the config values passed to onResult.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

import android.util.Log;

import com.baidu.bair.impl.registry.EventHub;
import com.baidu.bair.ext.svc.config.ConfigItem;
import com.baidu.bair.impl.svc.config.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogCache implements com.baidu.bair.impl.svc.config.ConfigListener{
	private ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
	Map settings = new ConcurrentHashMap();
	LogCache(){
		// defaults is already filled in here, because field initializers run before the
		// constructor body even though the field is declared below.
		defaults.put("log_cache_size", 50);
		for(Object object : defaults.keySet()) {
			String key = (String) object;
			settings.put(key, ConfigManager.getInstance().getInt(key, (Integer)defaults.get(key)));
		}
		ConfigManager.getInstance().registerPrefixListener("log", new ConfigListener(this));
		EventHub.getInstance().addListener(new LogCacheObserver(this));
		Log.d("Bair_LogCache","Init over");
	}
	
	public static LogCache getInstance(){
		return LogCacheHolder.instance;
	}
	
	private Map defaults = new ConcurrentHashMap();
	
	private String levelPrefix(int level){
		String out= "N/";
		switch(level){
		case Log.VERBOSE:
			out = "V/";
			break;
		case Log.DEBUG:
			out = "D/";
			break;
		case Log.INFO:
			out = "I/";
			break;
		case Log.WARN:
			out = "W/";
			break;
		case Log.ERROR:
			out = "E/";
			break;
		}
		return out;
	}
	
	// Keeps only the most recent lines, bounded by "log_cache_size"
	public void appendLine(int level,String tag,String msg){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
		String line = dateFormat.format(new Date()) + " ";
		line += levelPrefix(level);
		line += tag + ": ";
		line += msg;
		line += "\n";
		
		// With a limit of 50 and 50 lines queued, the oldest line is dropped and the new one
		// added, leaving 50; a limit of 0 still keeps one line.
		if(queue.size() >= (Integer)settings.get("log_cache_size")){
			queue.poll();
		}
		queue.offer(line);
	}

	@Override
	public void onResult(int status, Map configs) {
		if(configs != null){
			for(Object object : configs.keySet()){
				String  name = (String) object;
				// Hash values other than 0, 1 and 2 leave the entry untouched.
				ConfigItem configItem = (ConfigItem) configs.get(name);
				// 0 and 1 store the value, 2 removes it
				switch(configItem.hash){
				case 0:
				case 1:
					ConfigManager.getInstance().setString(name, configItem.value);
					break;
				case 2:
					ConfigManager.getInstance().remove(name);
					break;
				}
			}
		}
	}
	
}
