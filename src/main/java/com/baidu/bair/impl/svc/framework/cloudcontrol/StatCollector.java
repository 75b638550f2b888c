/*
 * Counts cloud-control events in three fixed categories, 100, 200 and 300, each with a total and
 * numbered counters. Callers raise counts through increment. report takes a snapshot that resets
 * every value and dispatches it as a type-12 event through EventDispatcher, which queues it until
 * a listener exists. Each change and reset of the counts happens under one lock.
 */
package com.baidu.bair.impl.svc.framework.cloudcontrol;

import com.baidu.bair.impl.svc.dispatch.EventDispatcher;

import java.util.HashMap;
import java.util.Iterator;

/**
 * @category: [云控统计数据接口]
 * @description: [统计云控指标]
 */

public class StatCollector {
	static private StatCollector instance;
	private Object lock = new Object();
	private HashMap entries;

	/**
	 * Categories 200 and 300 get counters 1 to 7 and 9, and category 100 gets only 1 and 2.
	 * Counter names outside these are ignored.
	 */
	private StatCollector() {
		this.entries = new HashMap();
		StatEntry e = new StatEntry(this);
		e.category = "200";
		e.count = 0;
		this.entries.put("200", e);
		e.counters.put("1", new StatCounter(this, 0));
		e.counters.put("2", new StatCounter(this, 0));
		e.counters.put("3", new StatCounter(this, 0));
		e.counters.put("4", new StatCounter(this, 0));
		e.counters.put("5", new StatCounter(this, 0));
		e.counters.put("6", new StatCounter(this, 0));
		e.counters.put("7", new StatCounter(this, 0));
		e.counters.put("9", new StatCounter(this, 0));

		e = new StatEntry(this);
		e.category = "300";
		e.count = 0;
		this.entries.put("300", e);
		e.counters.put("1", new StatCounter(this, 0));
		e.counters.put("2", new StatCounter(this, 0));
		e.counters.put("3", new StatCounter(this, 0));
		e.counters.put("4", new StatCounter(this, 0));
		e.counters.put("5", new StatCounter(this, 0));
		e.counters.put("6", new StatCounter(this, 0));
		e.counters.put("7", new StatCounter(this, 0));
		e.counters.put("9", new StatCounter(this, 0));

		e = new StatEntry(this);
		e.category = "100";
		e.count = 0;
		this.entries.put("100", e);
		e.counters.put("1", new StatCounter(this, 0));
		e.counters.put("2", new StatCounter(this, 0));
	}

	/**
	 * Built lazily, with double-checked locking on the class.
	 */
	public static StatCollector getInstance() {
		if(instance == null) {
			synchronized(StatCollector.class) {
				if(instance == null) {
					instance = new StatCollector();
				}
			}
		}

		return instance;
	}
	
	public void increment(String category, String counter) {
		addCount(category, counter, 1);
	}

	/**
	 * An unknown category is ignored without error.
	 */
	public void addCount(String category, String counter, long value) {
		synchronized(lock) {
			StatEntry e = (StatEntry) entries.get(category);
			if(e != null) {
				addCount(e, counter, value);
			}
		}
	}

	private void addCount(StatEntry e, String counter, long value) {
		// An empty counter name raises the category total by one. A named counter adds value, and
		// an unknown name changes nothing.
		if(counter.equals("")) {
			e.count += 1;
		} else if(counter != null) {
			StatCounter c = (StatCounter) e.counters.get(counter);
			if(c != null) {
				c.value += value;
			}
		}
	}

	/**
	 * Each key is the counter number added to the category number as integers, and the total sits
	 * on the category number itself. Example: a total of 3 and counter "9" at 2 in category "200"
	 * give 200→"3" and 209→"2". Values are reset to zero under the lock, so each increment appears
	 * in exactly one snapshot.
	 */
	public HashMap snapshot() {
		synchronized(lock) {
			HashMap m = new HashMap();
			Iterator entries = this.entries.keySet().iterator();
			while(entries.hasNext()) {
				StatEntry e = (StatEntry)this.entries.get(entries.next());
				m.put((Integer.valueOf(e.category)), String.valueOf(e.count));
				e.count = 0;
				Iterator iter = e.counters.keySet().iterator();
				while(iter.hasNext()) {
					String k = (String) iter.next();
					StatCounter c = (StatCounter) e.counters.get(k);
					m.put(Integer.valueOf(k) + Integer.valueOf(e.category), String.valueOf(c.value));
					c.value = 0;
				}
			}
			return m;
		}
	}

	public void report() {
		// Type 12 and subtype 2 mark the event that StatReportEvent.apply merges.
		StatReportEvent event = new StatReportEvent(this, 12, 2);
		event.data = snapshot();
		EventDispatcher.getInstance().dispatch(event);
	}
}
