/*
 * Process-wide tally of channel statistics kept in two fixed maps of StatEntry objects, primary
 * and secondary, both filled in the constructor. record and recordSecondary increment either an
 * entry's own count (empty counter name) or one named counter and ignore unknown keys. bucket
 * turns an elapsed time into a response-time counter name. reportPrimary and reportSecondary take
 * a snapshot of one map, zero every count in it and dispatch the result as a UsageReport of type 5
 * or 6.
 */
package com.baidu.bair.impl.svc.bpc.stats;

import com.baidu.bair.impl.svc.dispatch.EventDispatcher;

import java.util.HashMap;
import java.util.Set;

public class StatsManager {
    /*
	 * Statistics collected on the primary channel
	 * 
	 * Entry key - 100, value - count
	 *    Counter: 1, 2, 3, 4
	 * Entry key - 200, value - count
	 *    Counter: 1, 2, 3, 4,
     *             5(Resp<10), 6(Resp<100), 7(Resp<200), 8(Resp<500), 9(Resp<1000),
	 *             10(Resp<2000), 11(Resp<5000), 12(Resp >= 5000)
	 * Entry key - 300, value - count
	 * Entry key - 400, value - count
	 * 
	*/
	
	/*
	 * Statistics collected on secondary channel
	 * 
	 * Entry key - 500, value - count
	 *    Counter: 1, 2, 3, 4
	 * Entry key - 600, value - count
	 *    Counter: 1, 2, 3, 4
	 * Entry key - 700, value - count
	 *    Counter: 1, 2
	 * Entry key - 800, value - count
	 * Entry key - 900 (Register BPC), value - count
	 * Entry key - 1000, value - count
	 * Entry key - 1100, value - count
	 *    Counter: 5(Resp<10), 6(Resp<100), 7(Resp<200), 8(Resp<500), 9(Resp<1000),
	 *             10(Resp<2000), 11(Resp<5000), 12(Resp >= 5000)
	 * Entry key - 1200, value - count
	 * 
	 */


	private HashMap primaryEntries;
	private HashMap secondaryEntries;
	/**
	 * Guards both entry maps and all counts; every read-modify-write on them and every snapshot
	 * takes this lock.
	 */
	private Object lock = new Object();


    /**
     * volatile so a thread passing the unlocked null check in getInstance sees a fully built
     * manager.
     */
    private static volatile StatsManager instance = null;

    /**
     * Builds the fixed set of entries; nothing adds entries or counters later, so only these keys
     * can be counted or reported.
     */
    private StatsManager() {
    	primaryEntries = new HashMap();
    	StatEntry entry100 = new StatEntry(this);
    	entry100.key = "100";
    	entry100.count = 0;
    	primaryEntries.put("100", entry100);
    	entry100.counters.put("1", new StatCounter(this, 0));
    	entry100.counters.put("2", new StatCounter(this, 0));
    	entry100.counters.put("3", new StatCounter(this, 0));
    	entry100.counters.put("4", new StatCounter(this, 0));

    	StatEntry entry200 = new StatEntry(this);
    	entry200.key = "200";
    	entry200.count = 0;
    	primaryEntries.put("200", entry200);
    	entry200.counters.put("1", new StatCounter(this, 0));
    	entry200.counters.put("2", new StatCounter(this, 0));
    	entry200.counters.put("3", new StatCounter(this, 0));
    	entry200.counters.put("4", new StatCounter(this, 0));
    	// Counters 5 to 12 match the names bucket returns, so a response time can be recorded with
    	// record("200", bucket(start, end)).
    	entry200.counters.put("5", new StatCounter(this, 0));
    	entry200.counters.put("6", new StatCounter(this, 0));
    	entry200.counters.put("7", new StatCounter(this, 0));
    	entry200.counters.put("8", new StatCounter(this, 0));
    	entry200.counters.put("9", new StatCounter(this, 0));
    	entry200.counters.put("10", new StatCounter(this, 0));
    	entry200.counters.put("11", new StatCounter(this, 0));
    	entry200.counters.put("12", new StatCounter(this, 0));
    	
    	// Entries 300 and 400 have no counters and only keep their own count.
    	StatEntry entry300 = new StatEntry(this);
    	entry300.key = "300";
    	entry300.count = 0;
    	primaryEntries.put("300", entry300);

    	StatEntry entry400 = new StatEntry(this);
    	entry400.key = "400";
    	entry400.count = 0;
    	primaryEntries.put("400", entry400);

    	secondaryEntries = new HashMap();
    	StatEntry entry500 = new StatEntry(this);
    	entry500.key = "500";
    	entry500.count = 0;
    	secondaryEntries.put("500", entry500);
    	entry500.counters.put("1", new StatCounter(this, 0));
    	entry500.counters.put("2", new StatCounter(this, 0));
    	entry500.counters.put("3", new StatCounter(this, 0));
    	entry500.counters.put("4", new StatCounter(this, 0));

    	StatEntry entry600 = new StatEntry(this);
    	entry600.key = "600";
    	entry600.count = 0;
    	secondaryEntries.put("600", entry600);
    	entry600.counters.put("1", new StatCounter(this, 0));
    	entry600.counters.put("2", new StatCounter(this, 0));
    	entry600.counters.put("3", new StatCounter(this, 0));
    	entry600.counters.put("4", new StatCounter(this, 0));

    	StatEntry entry700 = new StatEntry(this);
    	entry700.key = "700";
    	entry700.count = 0;
    	secondaryEntries.put("700", entry700);
    	entry700.counters.put("1", new StatCounter(this, 0));
    	entry700.counters.put("2", new StatCounter(this, 0));
    	
    	StatEntry entry800 = new StatEntry(this);
    	entry800.key = "800";
    	entry800.count = 0;
    	secondaryEntries.put("800", entry800);

    	StatEntry entry900 = new StatEntry(this);
    	entry900.key = "900";
    	entry900.count = 0;
    	secondaryEntries.put("900", entry900);

    	StatEntry entry1000 = new StatEntry(this);
    	entry1000.key = "1000";
    	entry1000.count = 0;
    	secondaryEntries.put("1000", entry1000);

    	StatEntry entry1100 = new StatEntry(this);
    	entry1100.key = "1100";
    	entry1100.count = 0;
    	secondaryEntries.put("1100", entry1100);
    	// Entry 1100 carries only the response-time counters, without counters 1 to 4.
    	entry1100.counters.put("5", new StatCounter(this, 0));
    	entry1100.counters.put("6", new StatCounter(this, 0));
    	entry1100.counters.put("7", new StatCounter(this, 0));
    	entry1100.counters.put("8", new StatCounter(this, 0));
    	entry1100.counters.put("9", new StatCounter(this, 0));
    	entry1100.counters.put("10", new StatCounter(this, 0));
    	entry1100.counters.put("11", new StatCounter(this, 0));
    	entry1100.counters.put("12", new StatCounter(this, 0));
    	
    	StatEntry entry1200 = new StatEntry(this);
    	entry1200.key = "1200";
    	entry1200.count = 0;
    	secondaryEntries.put("1200", entry1200);
    }

    /**
     * Double-checked creation; the second null check inside the class lock keeps two racing
     * threads from each building a manager.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Caller must hold lock. A null counter records nothing, an empty one increments the entry's
     * own count, and a name the entry lacks is ignored; for example recordEntry(entry900, "")
     * takes its count from 0 to 1.
     */
    private void recordEntry(StatEntry entry, String counter) {
    	if(counter == null) {
    		return;
    	}

    	if(counter.equals("")) {
    		entry.count = entry.count + 1;
    	} else {
    		StatCounter c = (StatCounter)entry.counters.get(counter);
    		if(c != null) {
    			c.count = c.count + 1;
    		}
    	}
    }

    /**
     * Looks only in the primary map, so a secondary key such as "900" records nothing here.
     */
    public synchronized void record(String entryKey, String counter)
    {
    	synchronized(lock) {
	    	StatEntry entry = (StatEntry)primaryEntries.get(entryKey);
	    	if(entry != null) {
	    		recordEntry(entry, counter);
	    	}
    	}
    }

    /**
     * Same as record but against the secondary map; a primary key such as "100" records nothing.
     */
    public void recordSecondary(String entryKey, String counter)
    {
    	synchronized(lock) {
	    	StatEntry entry = (StatEntry)secondaryEntries.get(entryKey);
	    	if(entry != null) {
	    		recordEntry(entry, counter);
	    	}
    	}
    }
    
    // Maps an elapsed time to its response-time counter key, or null if to < from
    public String bucket(long from, long to)
    {
    	if(to < from) {
    		return null;
    	}
    	
    	// Each limit is exclusive: d = 150 fails d < 100 but passes d < 200, giving "7"; d = 5000
    	// falls through to "12".
    	long d = to - from;
    	String counter = "5";
    	if(d < 10) {
    		counter = "5";
    	} else if(d < 100) {
    		counter = "6";
    	} else if(d < 200) {
    		counter = "7";
    	} else if(d < 500) {
    		counter = "8";
    	} else if(d < 1000) {
    		counter = "9";
    	} else if(d < 2000) {
    		counter = "10";
    	} else if(d < 5000) {
    		counter = "11";
    	} else {
    		counter = "12";
    	}
    	
    	return counter;
    }
    
    /**
     * Flattens one map into numeric keys and string counts, zeroing each value as it reads it, so
     * a count appears in only one snapshot. An entry's own count goes under the entry key and each
     * counter under the sum of entry and counter keys: entry "200" with 3 hits gives 200 -> "3",
     * and its counter "5" goes under 205.
     */
    private HashMap collect(HashMap entries)
    {
		synchronized(lock) {
	    	HashMap m = new HashMap();
	    	for(Object o : entries.keySet()) {
	    		StatEntry e = (StatEntry)entries.get(o);
	    		m.put(Integer.valueOf(e.key), String.valueOf(e.count));
	    		e.count = 0;
	    		Set<String> cs = e.counters.keySet();
	    		for(String ck : cs) {
	        		StatCounter c = (StatCounter)e.counters.get(ck);
	    			// Integer plus Integer is arithmetic, not string joining: entry 1100 with
	    			// counter 12 gives key 1112.
	    			m.put(Integer.valueOf(e.key) + Integer.valueOf(ck), String.valueOf(c.count));
	    			c.count = 0;
	    		}
	    	}
	    	
	    	return m;
		}
    }
    
    /**
     * Zeroes primary counts as a side effect, so calling it outside reportPrimary leaves those
     * counts out of the next report.
     */
    public HashMap snapshotPrimary()
    {
    	return collect(primaryEntries);
    }
    
    public HashMap snapshotSecondary()
    {
    	return collect(secondaryEntries);
    }

    public void reportPrimary()
    {
        // Type 5 marks a primary report and 6 a secondary one; UsageReport.apply merges only these
        // two types.
        UsageReport report = new UsageReport(this, 5, 2);
        report.data = snapshotPrimary();
        EventDispatcher.getInstance().dispatch(report);
    }

    public void reportSecondary()
    {
        UsageReport report = new UsageReport(this, 6, 2);
        report.data = snapshotSecondary();
        EventDispatcher.getInstance().dispatch(report);
    }}
