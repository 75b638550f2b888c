/*
 * Process-wide singleton that tallies upload outcomes in four fixed categories, each with a plain
 * count and fixed numbered sub-counters. count adds under one lock and drops unknown categories or
 * sub-keys without error. snapshot copies every value into an Integer-keyed map and zeroes it, and
 * report dispatches that copy as a StatTask event. Categories and sub-keys are created only in the
 * constructor, so any new key must be added there.
 */
package com.baidu.bair.impl.svc.framework.rpc;

import com.baidu.bair.impl.svc.dispatch.EventDispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class StatCollector {
	private Object lock;
	private HashMap categories;

	private static volatile StatCollector instance = null;

	public static StatCollector getInstance() {
		if (instance == null) {

			synchronized (StatCollector.class) {

				if (instance == null) {
					instance = new StatCollector();
				}
			}
		}

		return instance;
	}

	/**
	 * Categories 200, 300 and 400 share sub-keys 1 to 7 and 9.
	 */
	private StatCollector() {
		lock = new Object();
		categories = new HashMap();

		Category category200 = new Category(this);
		category200.key = "200";
		category200.count = 0;
		categories.put("200", category200);
		category200.items.put("1", new Counter(this, 0));
		category200.items.put("2", new Counter(this, 0));
		category200.items.put("3", new Counter(this, 0));
		category200.items.put("4", new Counter(this, 0));
		category200.items.put("5", new Counter(this, 0));
		category200.items.put("6", new Counter(this, 0));
		category200.items.put("7", new Counter(this, 0));
		category200.items.put("9", new Counter(this, 0));

		Category category300 = new Category(this);
		category300.key = "300";
		category300.count = 0;
		categories.put("300", category300);
		category300.items.put("1", new Counter(this, 0));
		category300.items.put("2", new Counter(this, 0));
		category300.items.put("3", new Counter(this, 0));
		category300.items.put("4", new Counter(this, 0));
		category300.items.put("5", new Counter(this, 0));
		category300.items.put("6", new Counter(this, 0));
		category300.items.put("7", new Counter(this, 0));
		category300.items.put("9", new Counter(this, 0));

		Category category400 = new Category(this);
		category400.key = "400";
		category400.count = 0;
		categories.put("400", category400);
		category400.items.put("1", new Counter(this, 0));
		category400.items.put("2", new Counter(this, 0));
		category400.items.put("3", new Counter(this, 0));
		category400.items.put("4", new Counter(this, 0));
		category400.items.put("5", new Counter(this, 0));
		category400.items.put("6", new Counter(this, 0));
		category400.items.put("7", new Counter(this, 0));
		category400.items.put("9", new Counter(this, 0));

		// Category 100 tracks only sub-keys 1 and 2 for the submit result, plus its plain count.
		Category category100 = new Category(this);
		category100.key = "100";
		category100.count = 0;
		categories.put("100", category100);
		category100.items.put("1", new Counter(this, 0));
		category100.items.put("2", new Counter(this, 0));

	}

	public void count(String key, String subkey) {
		count(key, subkey, 1);
	}

	/**
	 * Holding lock keeps these increments and snapshot's read-and-zero step from interleaving.
	 */
	public void count(String key, String subkey, long count) {
		synchronized (lock) {

			Category category = (Category) categories.get(key);
			if (category != null) {
				addToItem(category, subkey, count);
			}
		}
	}

	private void addToItem(Category category, String subkey, long count) {
		// An empty sub-key adds one to the plain count and ignores the count argument. A null or
		// unknown sub-key changes nothing.
		if ("".equals(subkey)) {
			category.count++;
		} else if (subkey != null) {
			Counter counter = (Counter) category.items.get(subkey);

			if (counter != null) {
				counter.value += count;
			}
		}
	}

	/**
	 * Buckets the elapsed milliseconds by upper bounds of 10, 100, 200, 500 and 2000. For example,
	 * old 1000 and cur 1350 give 350, which lands in 6.
	 */
	public String bucketOf(long old, long cur) {
		long dur = 0;
		String bin = null;

		// A negative span returns null, which addToItem then ignores.
		if (cur < old) {
			return null;
		}

		dur = cur - old;

		if (dur < 10) {
			bin = "3";
		} else if (dur < 100) {
			bin = "4";
		} else if (dur < 200) {
			bin = "5";
		} else if (dur < 500) {
			bin = "6";
		} else if (dur < 2000) {
			bin = "7";
		} else {
			bin = "8";
		}

		return bin;
	}

	/**
	 * Read-and-reset: each value is copied and then zeroed under the lock, so every count lands in
	 * exactly one snapshot.
	 */
	public HashMap snapshot() {
		synchronized (lock) {

			HashMap clone = new HashMap();
			Iterator iter = categories.keySet().iterator();
			while (iter.hasNext()) {
				Category category = (Category) categories.get(iter.next());

				// The plain count is keyed by the category number itself, for example 200.
				clone.put(Integer.valueOf(category.key), String.valueOf(category.count));

				category.count = 0;

				Set keys = category.items.keySet();
				Iterator iter2 = keys.iterator();
				while (iter2.hasNext()) {
					String subkey = (String) iter2.next();
					Counter counter = (Counter) category.items.get(subkey);

					// The integers are added, not concatenated: category 200 sub-key 3 becomes
					// 203, and category 100 sub-key 2 becomes 102. These never collide with the
					// plain-count keys.
					clone.put(Integer.valueOf(category.key) + Integer.valueOf(subkey), String.valueOf(counter.value));

					counter.value = 0;
				}
			}

			return clone;
		}
	}

	/**
	 * Type 8 is the event type that StatTask.apply merges with. The snapshot is taken here, so
	 * counters reset even before the dispatcher handles the task.
	 */
	public void report() {
		StatTask task = new StatTask(this, 8, 2);
		task.data = snapshot();

		EventDispatcher.getInstance().dispatch(task);
	}
}
