/*
 * Callback contract receiving an integer code together with a result map.
 */
package com.baidu.bair.impl.svc.config;

import java.util.Map;

public abstract interface ConfigListener {
	public abstract void onResult(int code, Map result);
}
