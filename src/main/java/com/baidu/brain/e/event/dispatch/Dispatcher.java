/*
 * Contract for event dispatchers: deliver an event, and add or remove listeners by name.
 */
package com.baidu.brain.e.event.dispatch;

import com.baidu.brain.card.ActionListener;
import com.baidu.brain.e.event.ActionConfig;

public interface Dispatcher {
	public void dispatch(ActionConfig event);
	public void unregister(String name);
	public void register(String name, ActionListener listener);
}
