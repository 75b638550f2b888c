/*
 * Receives events from EventDispatcher, including queued ones replayed in arrival order.
 */
package com.baidu.bair.impl.svc.dispatch;

public interface EventListener2 {
	public void onEvent(Event event);
}
