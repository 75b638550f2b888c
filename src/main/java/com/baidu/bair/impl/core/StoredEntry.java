/*
 * An event read back from SharedMemoryStore; its apply never merges anything and always returns
 * false.
 */
package com.baidu.bair.impl.core;

import com.baidu.bair.impl.svc.dispatch.Event;

class StoredEntry extends Event {
	final SharedMemoryStore store;

	StoredEntry(SharedMemoryStore s, int type, int subtype) {
		super(type, subtype);
		store = s;
	}

	@Override
	public boolean apply(Event with) {
		return false;
	}
}
