/*
 * Routes each log call either to lazily created writers or to LogCache, depending on the base
 * config's debug flag and minimum log level.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

import com.baidu.bair.ext.svc.BairServiceFacade;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class LogDispatcher {
	private Map loggers = new HashMap();
	protected LogDispatcher(){
		
	}
	
	// Writes to file (flag 1) and/or console (flag 2) when enabled, otherwise to the in-memory cache
	synchronized void dispatch(final int level,final String tag, final String msg) {
		// If debug is off, or the level is below getLogLevel, the line goes to the cache. Writers
		// stay in the map once created, so clearing a log-type bit later does not stop them;
		// logType 3 creates both writers.
		if(BairServiceFacade.getInstance().getBaseConfig().isDebug() && level >= BairServiceFacade.getInstance().getBaseConfig().getLogLevel()){
			if((BairServiceFacade.getInstance().getBaseConfig().getLogType() & 1) == 1
					&& ! loggers.containsKey(1)){
				loggers.put(1, new FileLogger());
			}
			if((BairServiceFacade.getInstance().getBaseConfig().getLogType() & 2) == 2
					&& ! loggers.containsKey(2)){
				loggers.put(2, new ConsoleLogger());
			}
			Collection values = loggers.values();
			for(Object object : values){
				LogWriter loger = (LogWriter) object;
				loger.write(level, tag, msg);
			}
		} else {
			LogCache.getInstance().appendLine(level, tag, msg);
		}
	}
}
