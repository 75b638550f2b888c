/*
 * Callback that WeakHandler forwards each message it receives to.
 */
package com.baidu.privacy.util;

import android.os.Message;

public interface MessageListener {
	public void onMessage(Message msg);
}
