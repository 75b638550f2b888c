/*
 * Counts events in a fixed grid of groups and items and hands the totals to the event dispatcher.
 * The private constructor builds nine groups keyed "100" to "900", each with a total and a map of
 * item counters, and the grid never changes after that. Callers get the single instance through
 * getInstance and bump counters with recordByKey, often with an item key chosen by bucketOf.
 * report takes a snapshot, which flattens the grid into integer keys and zeroes every counter,
 * then dispatches it as a StatsReportTask. Recording and snapshotting share one lock, so no
 * increment is lost between reading a counter and resetting it.
 */
package com.baidu.bair.impl.svc.httpnetwork.stats;

import com.baidu.bair.impl.svc.dispatch.EventDispatcher;
import java.util.HashMap;
import java.util.Iterator;

public class RequestStats {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile RequestStats instance;
    /**
     * Monitor shared by recordByKey and snapshot; every read or write of a counter after
     * construction happens under it.
     */
    private Object lock = new Object();
    /**
     * Maps a group key string such as "300" to its StatsGroup. It is filled only in the
     * constructor, so a lookup of any other key returns null.
     */
    private HashMap groups = new HashMap();

    private RequestStats() {
        // Both locals are reused for every group and item below; each put stores the current
        // object, so reassigning the local afterwards leaves the stored one in place.
        StatsGroup group = null;
        StatsItem item = null;

        // Group "100" gets items "1" and "2"; in a snapshot these appear as keys 100 (the group
        // total), 101 and 102.
        group = new StatsGroup(this);
        group.key = "100";
        group.count = 0;
        groups.put(group.key, group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        // Group "200" has the same two-item layout, giving snapshot keys 200, 201 and 202.
        group = new StatsGroup(this);
        group.key = "200";
        group.count = 0;
        groups.put(group.key, group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        // Groups "300" through "800" carry eighteen items "1" to "18". Items "3" to "10" are the
        // keys bucketOf returns, so time buckets are counted only in these six groups.
        group = new StatsGroup(this);
        group.key = "300";
        group.count = 0;
        groups.put(group.key, group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        item = new StatsItem(this, 0);
        group.items.put("3", item);

        item = new StatsItem(this, 0);
        group.items.put("4", item);

        item = new StatsItem(this, 0);
        group.items.put("5", item);

        item = new StatsItem(this, 0);
        group.items.put("6", item);

        item = new StatsItem(this, 0);
        group.items.put("7", item);

        item = new StatsItem(this, 0);
        group.items.put("8", item);

        item = new StatsItem(this, 0);
        group.items.put("9", item);

        item = new StatsItem(this, 0);
        group.items.put("10", item);

        item = new StatsItem(this, 0);
        group.items.put("11", item);

        // Item "13" is put before "12"; a HashMap keeps no insertion order, so the snapshot is the
        // same either way.
        item = new StatsItem(this, 0);
        group.items.put("13", item);

        item = new StatsItem(this, 0);
        group.items.put("12", item);

        item = new StatsItem(this, 0);
        group.items.put("14", item);

        item = new StatsItem(this, 0);
        group.items.put("15", item);

        item = new StatsItem(this, 0);
        group.items.put("16", item);

        item = new StatsItem(this, 0);
        group.items.put("17", item);

        item = new StatsItem(this, 0);
        group.items.put("18", item);

        // Group "400" repeats the eighteen-item layout, giving snapshot keys 400 to 418.
        group = new StatsGroup(this);
        group.key = "400";
        group.count = 0;
        groups.put(group.key, group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        item = new StatsItem(this, 0);
        group.items.put("3", item);

        item = new StatsItem(this, 0);
        group.items.put("4", item);

        item = new StatsItem(this, 0);
        group.items.put("5", item);

        item = new StatsItem(this, 0);
        group.items.put("6", item);

        item = new StatsItem(this, 0);
        group.items.put("7", item);

        item = new StatsItem(this, 0);
        group.items.put("8", item);

        item = new StatsItem(this, 0);
        group.items.put("9", item);

        item = new StatsItem(this, 0);
        group.items.put("10", item);

        item = new StatsItem(this, 0);
        group.items.put("11", item);

        item = new StatsItem(this, 0);
        group.items.put("13", item);

        item = new StatsItem(this, 0);
        group.items.put("12", item);

        item = new StatsItem(this, 0);
        group.items.put("14", item);

        item = new StatsItem(this, 0);
        group.items.put("15", item);

        item = new StatsItem(this, 0);
        group.items.put("16", item);

        item = new StatsItem(this, 0);
        group.items.put("17", item);

        item = new StatsItem(this, 0);
        group.items.put("18", item);

        // Group "500" repeats the eighteen-item layout, giving snapshot keys 500 to 518.
        group = new StatsGroup(this);
        group.key = "500";
        group.count = 0;
        groups.put(group.key,group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        item = new StatsItem(this, 0);
        group.items.put("3", item);

        item = new StatsItem(this, 0);
        group.items.put("4", item);

        item = new StatsItem(this, 0);
        group.items.put("5", item);

        item = new StatsItem(this, 0);
        group.items.put("6", item);

        item = new StatsItem(this, 0);
        group.items.put("7", item);

        item = new StatsItem(this, 0);
        group.items.put("8", item);

        item = new StatsItem(this, 0);
        group.items.put("9", item);

        item = new StatsItem(this, 0);
        group.items.put("10", item);

        item = new StatsItem(this, 0);
        group.items.put("11", item);

        item = new StatsItem(this, 0);
        group.items.put("13", item);

        item = new StatsItem(this, 0);
        group.items.put("12", item);

        item = new StatsItem(this, 0);
        group.items.put("14", item);

        item = new StatsItem(this, 0);
        group.items.put("15", item);

        item = new StatsItem(this, 0);
        group.items.put("16", item);

        item = new StatsItem(this, 0);
        group.items.put("17", item);

        item = new StatsItem(this, 0);
        group.items.put("18", item);

        // Group "600" repeats the eighteen-item layout, giving snapshot keys 600 to 618.
        group = new StatsGroup(this);
        group.key = "600";
        group.count = 0;
        groups.put(group.key,group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        item = new StatsItem(this, 0);
        group.items.put("3", item);

        item = new StatsItem(this, 0);
        group.items.put("4", item);

        item = new StatsItem(this, 0);
        group.items.put("5", item);

        item = new StatsItem(this, 0);
        group.items.put("6", item);

        item = new StatsItem(this, 0);
        group.items.put("7", item);

        item = new StatsItem(this, 0);
        group.items.put("8", item);

        item = new StatsItem(this, 0);
        group.items.put("9", item);

        item = new StatsItem(this, 0);
        group.items.put("10", item);

        item = new StatsItem(this, 0);
        group.items.put("11", item);

        item = new StatsItem(this, 0);
        group.items.put("13", item);

        item = new StatsItem(this, 0);
        group.items.put("12", item);

        item = new StatsItem(this, 0);
        group.items.put("14", item);

        item = new StatsItem(this, 0);
        group.items.put("15", item);

        item = new StatsItem(this, 0);
        group.items.put("16", item);

        item = new StatsItem(this, 0);
        group.items.put("17", item);

        item = new StatsItem(this, 0);
        group.items.put("18", item);

        // Group "700" repeats the eighteen-item layout, giving snapshot keys 700 to 718.
        group = new StatsGroup(this);
        group.key = "700";
        group.count = 0;
        groups.put(group.key,group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        item = new StatsItem(this, 0);
        group.items.put("3", item);

        item = new StatsItem(this, 0);
        group.items.put("4", item);

        item = new StatsItem(this, 0);
        group.items.put("5", item);

        item = new StatsItem(this, 0);
        group.items.put("6", item);

        item = new StatsItem(this, 0);
        group.items.put("7", item);

        item = new StatsItem(this, 0);
        group.items.put("8", item);

        item = new StatsItem(this, 0);
        group.items.put("9", item);

        item = new StatsItem(this, 0);
        group.items.put("10", item);

        item = new StatsItem(this, 0);
        group.items.put("11", item);

        item = new StatsItem(this, 0);
        group.items.put("13", item);

        item = new StatsItem(this, 0);
        group.items.put("12", item);

        item = new StatsItem(this, 0);
        group.items.put("14", item);

        item = new StatsItem(this, 0);
        group.items.put("15", item);

        item = new StatsItem(this, 0);
        group.items.put("16", item);

        item = new StatsItem(this, 0);
        group.items.put("17", item);

        item = new StatsItem(this, 0);
        group.items.put("18", item);

        // Group "800" repeats the eighteen-item layout, giving snapshot keys 800 to 818.
        group = new StatsGroup(this);
        group.key = "800";
        group.count = 0;
        groups.put(group.key,group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);

        item = new StatsItem(this, 0);
        group.items.put("3", item);

        item = new StatsItem(this, 0);
        group.items.put("4", item);

        item = new StatsItem(this, 0);
        group.items.put("5", item);

        item = new StatsItem(this, 0);
        group.items.put("6", item);

        item = new StatsItem(this, 0);
        group.items.put("7", item);

        item = new StatsItem(this, 0);
        group.items.put("8", item);

        item = new StatsItem(this, 0);
        group.items.put("9", item);

        item = new StatsItem(this, 0);
        group.items.put("10", item);

        item = new StatsItem(this, 0);
        group.items.put("11", item);

        item = new StatsItem(this, 0);
        group.items.put("13", item);

        item = new StatsItem(this, 0);
        group.items.put("12", item);

        item = new StatsItem(this, 0);
        group.items.put("14", item);

        item = new StatsItem(this, 0);
        group.items.put("15", item);

        item = new StatsItem(this, 0);
        group.items.put("16", item);

        item = new StatsItem(this, 0);
        group.items.put("17", item);

        item = new StatsItem(this, 0);
        group.items.put("18", item);

        // Group "900" has only two items, so recording a bucketOf key such as "5" against it
        // changes nothing.
        group = new StatsGroup(this);
        group.key = "900";
        group.count = 0;
        groups.put(group.key,group);

        item = new StatsItem(this, 0);
        group.items.put("1", item);

        item = new StatsItem(this, 0);
        group.items.put("2", item);
    }

    /**
     * The unlocked check avoids synchronizing once the instance exists. The second check, inside
     * the class lock, stops two racing threads from each building one.
     */
    public static RequestStats getInstance() {
        if (instance == null) {
            synchronized (RequestStats.class) {
                if (instance == null) {
                    instance = new RequestStats();
                }
            }
        }

        return instance;
    }

    /**
     * Called only from recordByKey, so it always runs under lock. An empty item key adds one to
     * the group's own total, and any other key adds one to the matching item. A key the group does
     * not hold is ignored: for example, group "100" with key "5" finds no item and leaves every
     * count unchanged.
     */
    private void increment(StatsGroup group, String key) {
        if (key.equals("")) {
            ++group.count;
        } else if (key != null) {
            StatsItem item = (StatsItem)group.items.get(key);
            if(item != null) {
                ++item.count;
            }
        }
    }

    /**
     * Looks up the group and increments it under lock; an unknown group key is ignored in the same
     * way as an unknown item key.
     */
    public void recordByKey(String gKey, String iKey) {
        synchronized (lock) {
            StatsGroup group = (StatsGroup)groups.get(gKey);
            if(group != null) {
                increment(group, iKey);
            }
        }
    }

    /**
     * Maps the span end - start to an item key from "3" to "10", in whatever unit the caller
     * passes; each range excludes its upper bound. Example: start 1000 and end 1150 give a gap of
     * 150, which fails the <10 and <100 tests and passes <200, so the key is "5".
     */
    public String bucketOf(long start, long end) {
        String key = null;
        // A reversed interval yields null rather than a bucket.
        if(end < start) {
            return key;
        }

        long gap = end - start;
        if(gap < 10) {
            key = "3";
        } else if (gap < 100) {
            key = "4";
        } else if (gap < 200) {
            key = "5";
        } else if (gap < 500) {
            key = "6";
        } else if (gap < 1000) {
            key = "7";
        } else if (gap < 2000) {
            key = "8";
        } else if (gap < 5000) {
            key = "9";
        } else {
            // Any gap of 5000 or more, however large, falls into "10".
            key = "10";
        }

        return key;
    }

    /**
     * Builds the report map and resets the grid in one locked pass. Each group total goes under
     * its key as an Integer (300), and each item under the group key plus the item number (300 + 5
     * = 305); the values are the counts as decimal strings. Keys never collide, because items stop
     * at 18 and groups are 100 apart. When the method returns, every counter is zero, so each
     * snapshot covers only the increments since the previous one.
     */
    public HashMap snapshot() {
        synchronized (lock) {
            HashMap map = new HashMap();
            StatsGroup group = null;
            Iterator iterator = groups.keySet().iterator();

            while (iterator.hasNext()) {
                group = (StatsGroup) groups.get(iterator.next());
                map.put(Integer.valueOf(group.key), String.valueOf(group.count));
                group.count = 0;

                Iterator itemIterator = group.items.keySet().iterator();
                while (itemIterator.hasNext()) {
                    String itemName = (String)itemIterator.next();
                    StatsItem item = (StatsItem)group.items.get(itemName);
                    // Parsing both keys to int makes the addition numeric: group "300" and item
                    // "5" give 305, where joining the strings would give "3005".
                    int groupKey = Integer.valueOf(group.key);
                    int itemKey = Integer.valueOf(itemName);
                    map.put(groupKey + itemKey, String.valueOf(item.count));
                    item.count = 0;
                }
            }

            return map;
        }
    }

    /**
     * Snapshots the grid, which zeroes all counters, and dispatches the result as a type-4
     * StatsReportTask; type 4 is the type that StatsReportTask.apply accepts for merging. Once
     * reported, the counts exist only in the dispatched task.
     */
    public void report() {
        StatsReportTask task = new StatsReportTask(this, 4, 2);
        task.data = snapshot();
        EventDispatcher.getInstance().dispatch(task);
    }
}
