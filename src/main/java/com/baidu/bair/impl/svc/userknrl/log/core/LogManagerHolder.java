/*
 * Holds the single LogManager, which is built when getInstance first touches this class.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

class LogManagerHolder{
	static final LogManager instance = new LogManager();
}
