package com.baidu.bair.impl.svc.userknrl.log.core;

import android.content.Context;
import android.util.Log;

import com.baidu.bair.ext.svc.keyvalue.KeyValueSink;

/**
 * Maps each KeyValueSink call to a log level: put is DEBUG, remove is INFO, replace is WARN and
 * append is ERROR; log and debug are DEBUG, info INFO, warn WARN, error ERROR. The key becomes the tag.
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
	public void put(String key, String value) {
		dispatcher.dispatch(Log.DEBUG, key, value);
	}

	@Override
	public void remove(String key, String value) {
		dispatcher.dispatch(Log.INFO, key, value);
	}

	@Override
	public void replace(String key, String value) {
		dispatcher.dispatch(Log.WARN, key, value);
	}

	@Override
	public void append(String key, String value) {
		dispatcher.dispatch(Log.ERROR, key, value);
	}

	
	@Override
	public void log(String key, String value) {
		dispatcher.dispatch(Log.DEBUG, key, value);
	}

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
