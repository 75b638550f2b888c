/*
 * Holds the single ServiceFramework, which the JVM builds the first time this class is used.
 */
package com.baidu.bair.impl.svc.framework;

class ServiceFrameworkHolder {
	static final ServiceFramework instance = new ServiceFramework();
}
