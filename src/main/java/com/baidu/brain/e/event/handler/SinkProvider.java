/*
 * Supplies the sink that a dispatcher forwards its events to.
 */
package com.baidu.brain.e.event.handler;

public interface SinkProvider {
	public Sink2  getSink();
}
