/*
 * Holds the framework instance, created once when this class initializes.
 */
package com.baidu.bair.impl.svc.core;

class SvcHolder {
	static final SvcFramework instance = new SvcFramework();
}
