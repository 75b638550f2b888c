package com.baidu.channel;

/**
 * Scheme of the schedule service's handler that runs the channel tasks.
 */
public class SchemeProvider {
	private static final SchemeProvider instance = new SchemeProvider();

	public static SchemeProvider getInstance() {
		return instance;
	}

	public String getScheme() {
		return "http";
	}
}
