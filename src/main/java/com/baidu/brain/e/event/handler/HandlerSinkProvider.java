/*
 * Supplies one sink, created with the provider and returned on every call.
 */
package com.baidu.brain.e.event.handler;

/*
 * SinkProvider 的默认实现
 */
public class HandlerSinkProvider implements SinkProvider {

	private HandlerSink handlerSink = new HandlerSink();
	
	@Override
	public Sink2 getSink() {
		return handlerSink;
	}
}
