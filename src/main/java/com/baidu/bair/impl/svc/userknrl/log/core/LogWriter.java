/*
 * Output target that LogDispatcher calls with a level, a tag and a message.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

public interface LogWriter {
	void write(int level,String tag,String msg);
}
