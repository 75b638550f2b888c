package com.baidu.bair.impl.svc.userknrl.log.core;

import android.content.Context;
import android.util.Log;

import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;

/**
 * Maps each KeyValueSink call to its log level: debug, info, warn and error. The key becomes the
 * tag.
 */
public class LogManager implements KeyValueSink{
	private LogDispatcher dispatcher = null;

	public static LogManager getInstance() {
		return LogManagerHolder.instance;
	}

	/**
	 * dispatcher is null until initialize runs, so an earlier call throws NullPointerException.
	 */
	@Override
	public void debug(String key, String value) {
		dispatcher.dispatch(Log.DEBUG, key, value);
	}

	@Override
	public void info(String key, String value) {
		dispatcher.dispatch(Log.INFO, key, value);
	}

	@Override
	public void warn(String key, String value) {
		dispatcher.dispatch(Log.WARN, key, value);
	}

	@Override
	public void error(String key, String value) {
		dispatcher.dispatch(Log.ERROR, key, value);
	}

	@Override
	public int initialize(Context applicationContext) {
		// Each call replaces the dispatcher along with any writers it created.
		dispatcher = new LogDispatcher();
		return 0;
	}
}
