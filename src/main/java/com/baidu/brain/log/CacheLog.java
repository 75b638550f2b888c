/*
 * Static logging helpers that send every message to the BairServiceFacade key-value sink under the
 * fixed key "brainCache", formatted as "[tag] msg". logException appends the throwable's full
 * printed stack trace at error level.
 */
package com.baidu.brain.log;

import com.baidu.bair.ext.svc.BairServiceFacade;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CacheLog {
	
	/**
	 * info级别日志
	 */
	public static void info(String tag, String msg) {
		BairServiceFacade.getInstance().getKeyValueSink().info("brainCache", format(tag, msg));
	}
	
	/**
	 * debug级别日志
	 */
	public static void debug(String tag, String msg) {
		BairServiceFacade.getInstance().getKeyValueSink().debug("brainCache", format(tag, msg));
	}
	
	/**
	 * error级别日志
	 */
	public static void error(String tag, String msg) {
		BairServiceFacade.getInstance().getKeyValueSink().error("brainCache", format(tag, msg));
	}
	
	/**
	 * error级别日志 已经捕获的异常使用
	 */
	public static void logException(String tag, String msg, Throwable throwable) {
		BairServiceFacade.getInstance().getKeyValueSink().error("brainCache", format(tag, msg + " Exception: " + stackTraceOf(throwable)));
	}
	
	private static String format(String tag, String msg) {
		return "[" + tag + "] " + msg;
	}
	
	private static String stackTraceOf(Throwable t) {
		// The writer grows past its initial 1024 characters as needed; closing the PrintWriter
		// flushes it before the text is read.
		StringWriter sw = new StringWriter(1024);
	   	PrintWriter pw = new PrintWriter(sw);
	   	t.printStackTrace(pw);
		pw.close();	
		return sw.toString();
	}
	
}
