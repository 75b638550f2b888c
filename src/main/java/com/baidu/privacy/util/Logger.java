/*
 * Records messages into LogBuffer's in-memory ring, tagged with a one-letter level from "v" to
 * "e"; these methods do not write to the system log. The Throwable variants add the stack trace
 * text to the message.
 */
package com.baidu.privacy.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.Queue;

public class Logger {
	
	private static Queue queue = new LinkedList ();

    public static void verbose(String tag, String message) {
	LogBuffer.add(tag, "v", message);
    }

    public static void debug(String tag, String message) {
	LogBuffer.add(tag, "d", message);
    }

    public static void info(String tag, String message) {
	LogBuffer.add(tag, "i", message);
    }

    public static void warn(String tag, String message) {
	LogBuffer.add(tag, "w", message);
    }

    public static void verboseWithThrowable(String tag, String message, Throwable t) {
	LogBuffer.add(tag, "v", withTrace(message, t));
    }

    public static void error(String tag, String message) {
	LogBuffer.add(tag, "e", message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
	LogBuffer.add(tag, "e", withTrace(message, t));
    }

    /**
     * A null throwable returns the message unchanged; otherwise the result is the message, a
     * newline and the full printed trace.
     */
    private static String withTrace(String message, Throwable t) {
	if (t == null) {
	    return message;
	}
	StringWriter sw = new StringWriter();
	t.printStackTrace(new PrintWriter(sw));
	return message + "\n" + sw.toString();
    }
}
