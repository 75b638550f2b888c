/*
 * Sends a line to the Android log at the matching priority; levels other than the five handled
 * ones are silently dropped.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

import android.util.Log;

class ConsoleLogger implements LogWriter{
	@Override
	public void write(int level,String tag,String msg){
		switch(level){
		case Log.VERBOSE:
			Log.v(tag, msg);
			break;
		case Log.DEBUG:
			Log.d(tag, msg);
			break;
		case Log.INFO:
			Log.i(tag, msg);
			break;
		case Log.WARN:
			Log.w(tag, msg);
			break;
		case Log.ERROR:
			Log.e(tag, msg);
			break;
		}
	}
}
