/*
 * Prints a message to standard output with a prefix chosen by its LogLevel (info, warning or
 * error); logError is a shortcut for the error level.
 */
package com.baidu.log;

public class DebugLog {
	public static void log(String info, LogLevel level) {
		String l = "info: ";
		switch (level) {
		case DEBUG_INFO :
			break;
		case DEBUG_WARNING :
			l = "warning: ";
			break;
		case DEBUG_ERROR :
			l = "error: ";
			break;
		}
		l += info;
		System.out.println(l);
	}
	
	public static void logError(String error) {
		log(error, LogLevel.DEBUG_ERROR);
	}
}
