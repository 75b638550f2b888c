package com.baidu.privacy.util;

import java.util.LinkedList;
import java.util.Queue;

public class Logger {
	
	private static Queue queue = new LinkedList ();

    public static void verbose(String tag, String message) {
	LogBuffer.add(tag, "v", message);
    }

    public static void debug(String tag, String message) {
	LogBuffer.add(tag, "v", message);
    }

    public static void info(String tag, String message) {
	LogBuffer.add(tag, "v", message);
    }

    public static void warn(String tag, String message) {
	LogBuffer.add(tag, "v", message);
    }

    public static void verboseWithThrowable(String tag, String message, Throwable t) {
	LogBuffer.add(tag, "v", message);
    }

    public static void error(String tag, String message) {
	LogBuffer.add(tag, "v", message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
	LogBuffer.add(tag, "v", message);
    }
}
