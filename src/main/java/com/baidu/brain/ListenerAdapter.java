package com.baidu.brain;

import com.baidu.brain.listener.Listener;

import java.util.List;

/**
 * The registry's face towards the SDK core: what the core reports goes to the registered
 * BrainListeners.
 */
class ListenerAdapter implements Listener{
	
	final ListenerRegistry registry;

	ListenerAdapter (ListenerRegistry listener){
		registry = listener;
	}

	@Override
	public void onCardsUpdate(String exportId, List cards) {
		registry.dispatch(exportId, cards);
	}
}
