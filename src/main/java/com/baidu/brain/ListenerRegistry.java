/*
 * Keeps BrainListener objects and fans card updates out to them: the core holds the adapter from
 * getCallback, whose onCardsUpdate calls dispatch.
 */
package com.baidu.brain;

import com.baidu.brain.listener.Listener;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
	private List listeners;
	
	private Listener callback = new ListenerAdapter(this);
	
	public ListenerRegistry() {
		listeners = new ArrayList();
	}

	public void addListener(BrainListener listener) {
		synchronized (listeners) {
			// Null and already-registered listeners are ignored, so each listener is called once
			// per update.
			if(listener == null || listeners.contains(listener)) {
				return;
			}
			listeners.add(listener);
		}
	}

	Listener getCallback() {
		return callback;
	}

	/**
	 * Calls each listener outside the lock, on the caller's thread.
	 */
	void dispatch(String exportId, List cards) {
		// Copying under the lock lets listeners register others during a callback without breaking
		// iteration.
		Object[] copy;
		synchronized (listeners) {
			copy = listeners.toArray();
		}
		for (Object listener : copy) {
			((BrainListener) listener).onCardsUpdate(exportId, cards);
		}
	}
}
