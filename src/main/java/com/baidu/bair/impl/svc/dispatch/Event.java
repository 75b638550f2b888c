/*
 * Base event with a type, a subtype and a free-form data map. Each subclass decides how apply
 * merges another event into this one.
 */
package com.baidu.bair.impl.svc.dispatch;

import java.util.HashMap;

public abstract class Event {
	public int type;
	public int subtype;
	public HashMap data = new HashMap();
	
	public Event(int type, int subtype) {
		this.type = type;
		this.subtype = subtype;
	}
	
	abstract public boolean apply(Event event);
}
