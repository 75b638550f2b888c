/*
 * Process-wide event hub that fans each post, register and unregister out to two dispatchers, one
 * for logging and one for listener callbacks, in that order.
 */
package com.baidu.brain.e.event;

import com.baidu.brain.card.ActionListener;
import com.baidu.brain.e.event.dispatch.CallbackDispatcher;
import com.baidu.brain.e.event.dispatch.DefaultDispatcher;
import com.baidu.brain.e.event.dispatch.Dispatcher;

/**
 *  <p>事件分发：消息采用 publish - subscribe 的方式广播到各个 Dispatcher，没有过滤机制
 */
public class EventCenter {

	public static final EventCenter instance = new EventCenter();

	Dispatcher logDispatcher;
	Dispatcher listenerDispatcher;

	public EventCenter() {
		logDispatcher = new DefaultDispatcher();
		listenerDispatcher = new CallbackDispatcher();
	}
	
	/**
	 * Each dispatcher has its own sink, so one post enqueues the event twice on the main thread.
	 */
	public void post(ActionConfig event){
		logDispatcher.dispatch(event);
		listenerDispatcher.dispatch(event);
	}
	public void register(String name, ActionListener listener) {
		logDispatcher.register(name, listener);
		listenerDispatcher.register(name, listener);
	}

	public void unregister(String name) {
		logDispatcher.unregister(name);
		listenerDispatcher.unregister(name);
	}
}
