/*
 * Holds the settings for one report task. The defaults run it once, immediately, in milliseconds,
 * with type -1.
 */
package com.baidu.bair.impl.core;

import java.util.concurrent.TimeUnit;

public class TaskConfig {
	public long initialDelay; // -1: no initial delay
	public long period; // -1: run only once

	public int type;
	public TimeUnit unit;
	public ParamsProvider paramsProvider;
	public int flags;

	public TaskConfig() {
		initialDelay = -1;
		period = -1;
		type = -1;
		unit = TimeUnit.MILLISECONDS;
		flags = 0x0000FFE;
	}
}
