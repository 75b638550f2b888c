/*
 * Severity levels that DebugLog maps to its info, warning and error prefixes.
 */
package com.baidu.log;

public enum LogLevel {
	DEBUG_INFO,
	DEBUG_WARNING,
	DEBUG_ERROR
}
