/*
 * Singleton dispatcher that hands each event to a single listener. Events that arrive before a
 * listener is set are queued, and they are replayed in arrival order on the next dispatch. Both
 * methods are synchronized, so a replay cannot interleave with a new event or a listener change.
 */
package com.baidu.bair.impl.svc.dispatch;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EventDispatcher {
	private EventListener2 listener = null;
	// 未设置监听器之前收到的事件
	private List pending = new LinkedList();

	EventDispatcher() {}

	static public EventDispatcher getInstance() {
		return DispatcherHolder.instance;
	}
	
	public synchronized void setListener(EventListener2 listener) {
		this.listener = listener;
	}
	
	/**
	 * Setting a listener does not flush the queue. Queued events go out only when the next event
	 * is dispatched, and they go ahead of it.
	 */
	public synchronized void dispatch(Event event) {
		if(this.listener != null) {
			Iterator iter = pending.iterator();
			while(iter.hasNext()) {
				Event e = (Event) iter.next();
				this.listener.onEvent(e);
			}
			pending.clear();
			this.listener.onEvent(event);
		} else {
			pending.add(event);
		}
	}
}
