/*
 * Common dispatcher that forwards every event to its provider's sink and keeps a map from name to
 * listener.
 */
package com.baidu.brain.e.event.dispatch;

import com.baidu.brain.card.ActionListener;
import com.baidu.brain.e.event.ActionConfig;
import com.baidu.brain.e.event.handler.HandlerSinkProvider;
import com.baidu.brain.e.event.handler.SinkProvider;

import java.util.HashMap;
import java.util.Map;

public class BaseDispatcher implements Dispatcher {

	protected SinkProvider sink ;
	protected Map listeners ;
	public BaseDispatcher(){
		sink = new HandlerSinkProvider();
		listeners = new HashMap();
	}
	
	@Override
	public void dispatch(ActionConfig event){
		sink.getSink().accept(event);
	}
	
	@Override
	public void unregister(String name){
		listeners.remove(name);
	}
	@Override
	public void register(String name, ActionListener listener){
		// Null listeners are ignored, so a name keeps any previous listener rather than being
		// cleared.
		if(listener != null){
			listeners.put(name, listener);
		}
	}	
}
