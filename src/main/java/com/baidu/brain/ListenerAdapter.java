package com.baidu.brain;

import com.baidu.brain.listener.Listener;

/**
 * Keeps the registry that created it; declares no callbacks of its own.
 */
class ListenerAdapter implements Listener{
	
	final ListenerRegistry registry;

	ListenerAdapter (ListenerRegistry listener){
		registry = listener;
	}
}
