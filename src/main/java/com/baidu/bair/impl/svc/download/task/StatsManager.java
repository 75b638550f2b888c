/*
 * Keeps download statistics in fixed metric buckets, each with its own tally and named counters,
 * all created in the constructor. count and countByType add to them under one lock. snapshot
 * flattens every tally and counter into a map from numeric keys to string values and resets them.
 * report sends that map as a StatsReportTask through EventDispatcher. Names not set up in the
 * constructor are ignored, so a new counter must be added there before it can be counted.
 */
package com.baidu.bair.impl.svc.download.task;

import com.baidu.bair.ext.svc.record.RecordConfig;
import com.baidu.bair.impl.svc.dispatch.EventDispatcher;

import java.util.HashMap;

public class StatsManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile StatsManager instance;

    /**
     * Maps a metric name to its StatsBucket. The set of keys does not change after construction.
     */
    private HashMap buckets;


    /**
     * Guards every read and change of buckets and counters, so count and snapshot never
     * interleave.
     */
    private Object lock = new Object();


    private StatsManager() {
        this.buckets = new HashMap();

        // Buckets 200 to 900 share counter names 1 to 11. countByType picks the bucket from the
        // request's type and features, and the caller picks the counter by outcome: 1 completed, 2
        // removed, 3 to 7 delay level, 8 cancelled, 9 to 11 failure codes. An empty name, used at
        // submission, adds to the bucket's own tally.
        StatsBucket metric200 = new StatsBucket(this);
        metric200.key = "200";
        metric200.count = 0;

        this.buckets.put("200", metric200);

        metric200.counters.put("1", new StatsCounter(this, 0));
        metric200.counters.put("2", new StatsCounter(this, 0));
        metric200.counters.put("3", new StatsCounter(this, 0));
        metric200.counters.put("4", new StatsCounter(this, 0));
        metric200.counters.put("5", new StatsCounter(this, 0));
        metric200.counters.put("6", new StatsCounter(this, 0));
        metric200.counters.put("7", new StatsCounter(this, 0));
        metric200.counters.put("8", new StatsCounter(this, 0));
        metric200.counters.put("9", new StatsCounter(this, 0));
        metric200.counters.put("10", new StatsCounter(this, 0));
        metric200.counters.put("11", new StatsCounter(this, 0));


        StatsBucket metric300 = new StatsBucket(this);
        metric300.key = "300";
        metric300.count = 0;

        this.buckets.put("300", metric300);

        metric300.counters.put("1", new StatsCounter(this, 0));
        metric300.counters.put("2", new StatsCounter(this, 0));
        metric300.counters.put("3", new StatsCounter(this, 0));
        metric300.counters.put("4", new StatsCounter(this, 0));
        metric300.counters.put("5", new StatsCounter(this, 0));
        metric300.counters.put("6", new StatsCounter(this, 0));
        metric300.counters.put("7", new StatsCounter(this, 0));
        metric300.counters.put("8", new StatsCounter(this, 0));
        metric300.counters.put("9", new StatsCounter(this, 0));
        metric300.counters.put("10", new StatsCounter(this, 0));
        metric300.counters.put("11", new StatsCounter(this, 0));


        StatsBucket metric400 = new StatsBucket(this);
        metric400.key = "400";
        metric400.count = 0;

        this.buckets.put("400", metric400);

        metric400.counters.put("1", new StatsCounter(this, 0));
        metric400.counters.put("2", new StatsCounter(this, 0));
        metric400.counters.put("3", new StatsCounter(this, 0));
        metric400.counters.put("4", new StatsCounter(this, 0));
        metric400.counters.put("5", new StatsCounter(this, 0));
        metric400.counters.put("6", new StatsCounter(this, 0));
        metric400.counters.put("7", new StatsCounter(this, 0));
        metric400.counters.put("8", new StatsCounter(this, 0));
        metric400.counters.put("9", new StatsCounter(this, 0));
        metric400.counters.put("10", new StatsCounter(this, 0));
        metric400.counters.put("11", new StatsCounter(this, 0));

        StatsBucket metric500 = new StatsBucket(this);
        metric500.key = "500";
        metric500.count = 0;

        this.buckets.put("500", metric500);

        metric500.counters.put("1", new StatsCounter(this, 0));
        metric500.counters.put("2", new StatsCounter(this, 0));
        metric500.counters.put("3", new StatsCounter(this, 0));
        metric500.counters.put("4", new StatsCounter(this, 0));
        metric500.counters.put("5", new StatsCounter(this, 0));
        metric500.counters.put("6", new StatsCounter(this, 0));
        metric500.counters.put("7", new StatsCounter(this, 0));
        metric500.counters.put("8", new StatsCounter(this, 0));
        metric500.counters.put("9", new StatsCounter(this, 0));
        metric500.counters.put("10", new StatsCounter(this, 0));
        metric500.counters.put("11", new StatsCounter(this, 0));

        StatsBucket metric600 = new StatsBucket(this);
        metric600.key = "600";
        metric600.count = 0;

        this.buckets.put("600", metric600);

        metric600.counters.put("1", new StatsCounter(this, 0));
        metric600.counters.put("2", new StatsCounter(this, 0));
        metric600.counters.put("3", new StatsCounter(this, 0));
        metric600.counters.put("4", new StatsCounter(this, 0));
        metric600.counters.put("5", new StatsCounter(this, 0));
        metric600.counters.put("6", new StatsCounter(this, 0));
        metric600.counters.put("7", new StatsCounter(this, 0));
        metric600.counters.put("8", new StatsCounter(this, 0));
        metric600.counters.put("9", new StatsCounter(this, 0));
        metric600.counters.put("10", new StatsCounter(this, 0));
        metric600.counters.put("11", new StatsCounter(this, 0));


        StatsBucket metric700 = new StatsBucket(this);
        metric700.key = "700";
        metric700.count = 0;

        this.buckets.put("700", metric700);

        metric700.counters.put("1", new StatsCounter(this, 0));
        metric700.counters.put("2", new StatsCounter(this, 0));
        metric700.counters.put("3", new StatsCounter(this, 0));
        metric700.counters.put("4", new StatsCounter(this, 0));
        metric700.counters.put("5", new StatsCounter(this, 0));
        metric700.counters.put("6", new StatsCounter(this, 0));
        metric700.counters.put("7", new StatsCounter(this, 0));
        metric700.counters.put("8", new StatsCounter(this, 0));
        metric700.counters.put("9", new StatsCounter(this, 0));
        metric700.counters.put("10", new StatsCounter(this, 0));
        metric700.counters.put("11", new StatsCounter(this, 0));

        StatsBucket metric800 = new StatsBucket(this);
        metric800.key = "800";
        metric800.count = 0;

        this.buckets.put("800", metric800);

        metric800.counters.put("1", new StatsCounter(this, 0));
        metric800.counters.put("2", new StatsCounter(this, 0));
        metric800.counters.put("3", new StatsCounter(this, 0));
        metric800.counters.put("4", new StatsCounter(this, 0));
        metric800.counters.put("5", new StatsCounter(this, 0));
        metric800.counters.put("6", new StatsCounter(this, 0));
        metric800.counters.put("7", new StatsCounter(this, 0));
        metric800.counters.put("8", new StatsCounter(this, 0));
        metric800.counters.put("9", new StatsCounter(this, 0));
        metric800.counters.put("10", new StatsCounter(this, 0));
        metric800.counters.put("11", new StatsCounter(this, 0));


        StatsBucket metric900 = new StatsBucket(this);
        metric900.key = "900";
        metric900.count = 0;

        this.buckets.put("900", metric900);

        metric900.counters.put("1", new StatsCounter(this, 0));
        metric900.counters.put("2", new StatsCounter(this, 0));
        metric900.counters.put("3", new StatsCounter(this, 0));
        metric900.counters.put("4", new StatsCounter(this, 0));
        metric900.counters.put("5", new StatsCounter(this, 0));
        metric900.counters.put("6", new StatsCounter(this, 0));
        metric900.counters.put("7", new StatsCounter(this, 0));
        metric900.counters.put("8", new StatsCounter(this, 0));
        metric900.counters.put("9", new StatsCounter(this, 0));
        metric900.counters.put("10", new StatsCounter(this, 0));
        metric900.counters.put("11", new StatsCounter(this, 0));

        // Bucket 100 counts submissions: its own tally counts every attempt, counter 1 accepted
        // ones and counter 2 rejected ones.
        StatsBucket metric100 = new StatsBucket(this);
        metric100.key = "100";
        metric100.count = 0;

        this.buckets.put("100", metric100);

        metric100.counters.put("1", new StatsCounter(this, 0));
        metric100.counters.put("2", new StatsCounter(this, 0));

        // Buckets 1000 and 1100 hold the size (counter 12) and elapsed milliseconds (counter 13)
        // of completed downloads. Type 1 requests use 1000 and other types use 1100.
        StatsBucket metric1000 = new StatsBucket(this);
        metric1000.key = "1000";
        metric1000.count = 0;

        this.buckets.put("1000", metric1000);

        metric1000.counters.put("12", new StatsCounter(this, 0));
        metric1000.counters.put("13", new StatsCounter(this, 0));

        StatsBucket metric1100 = new StatsBucket(this);
        metric1100.key = "1100";
        metric1100.count = 0;

        this.buckets.put("1100", metric1100);

        metric1100.counters.put("12", new StatsCounter(this, 0));
        metric1100.counters.put("13", new StatsCounter(this, 0));
    }

    public static StatsManager getInstance() {
        // Uses the same double-checked locking as DownloadManager.getInstance, so only one
        // StatsManager is ever built.
        StatsManager localInstance = instance;
        if (localInstance == null) {
            synchronized (StatsManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new StatsManager();
                }
            }
        }
        return localInstance;
    }

    public void count(String metricName, String countName) {
        // Adds one, the amount used for every event count.
        this.count(metricName, countName, 1);
    }

    private void addCount(StatsBucket bucket, String countName, long value) {
        // An empty name adds one to the bucket's own tally and ignores value. A null name or an
        // unknown counter name changes nothing.
        if ("".equals(countName)) {
            bucket.count++;
        } else if (countName != null) {
            StatsCounter counter = (StatsCounter) bucket.counters.get(countName);

            if (counter != null) {
                counter.value += value;
            }
        }
    }

    public void count(String metricName, String countName, long value) {
        synchronized (this.lock) {
            // Unknown metric names are dropped without any error.
            StatsBucket bucket = (StatsBucket) this.buckets.get(metricName);

            if (bucket != null) {
                this.addCount(bucket, countName, value);
            }
        }
    }

    public String getDelayLevel(long tickTime, long curTime) {
        // A finish time earlier than the start time returns null, which addCount treats as no
        // counter.
        if (curTime < tickTime) {
            return null;
        }

        // Integer division truncates to whole seconds, and each power of ten is one level. For
        // example, 999 ms gives 0 s and level 3, 9999 ms gives 9 s and level 4, and 150000 ms
        // gives 150 s and level 6.
        long deltaTime = (curTime - tickTime) / 1000;

        if (deltaTime < 1) {
            return "3";
        } else if (deltaTime < 10) {
            return "4";
        } else if (deltaTime < 100) {
            return "5";
        } else if (deltaTime < 1000) {
            return "6";
        } else {
            return "7";
        }
    }

    /**
     * 汇总并清零所有计数，计数项的键为分组键与计数项键之和
     */
    public HashMap snapshot() {
        synchronized (this.lock) {
            // The whole read-and-reset runs under the lock, so a concurrent count lands either in
            // this snapshot or in the next one, never in neither.
            HashMap map = new HashMap();

            for (Object key : this.buckets.keySet()) {
                StatsBucket bucket = (StatsBucket) this.buckets.get(key);

                // The bucket's own tally is stored under its numeric key, for example 200, and
                // reset right after being read. Each snapshot therefore holds only counts since
                // the previous snapshot.
                map.put(Integer.valueOf(bucket.key), String.valueOf(bucket.count));

                bucket.count = 0;

                for (Object itemName : bucket.counters.keySet()) {
                    StatsCounter item = (StatsCounter) bucket.counters.get(itemName);

                    // Counter keys are the numeric sum of the bucket and counter names: 200 and 3
                    // give 203, and 1000 and 12 give 1012. With the names set up in the
                    // constructor these sums never collide: 100 to 102, 200 to 911 in blocks of
                    // twelve, then 1000, 1012, 1013, 1100, 1112 and 1113.
                    map.put(Integer.valueOf(bucket.key) + Integer.valueOf((String) itemName), String.valueOf(item.value));

                    item.value = 0;
                }
            }

            return map;
        }
    }

    public void countByType(RecordConfig request, String countType) {
        // The request type selects the family: type 1 updates 200, 400, 600 and 800, and type 2
        // updates 300, 500, 700 and 900. Other types count nothing. For example, type 2 with mode
        // 3, not enabled, and offset 5000 counts 300, 500 and 900.
        switch (request.getMaxRetries()) {
            case 1: {

                // getInstance returns this same singleton, so these calls use the shared lock.
                StatsManager.getInstance().count("200", countType);

                // Bit 2 of the mode adds the 400 bucket. Mode 3 has this bit set; mode 1 does not.
                if ((request.getMode() & 2) != 0) {
                    StatsManager.getInstance().count("400", countType);
                }

                if (request.isEnabled()) {
                    StatsManager.getInstance().count("600", countType);
                }

                // Delayed and timed requests both count here; a non-null lastTime is enough even
                // when the offset is 0.
                if (request.getOffset() > 0 || request.getLastTime() != null) {
                    StatsManager.getInstance().count("800", countType);
                }

                break;
            }
            case 2: {

                StatsManager.getInstance().count("300", countType);

                if ((request.getMode() & 2) != 0) {
                    StatsManager.getInstance().count("500", countType);
                }

                if (request.isEnabled()) {
                    StatsManager.getInstance().count("700", countType);
                }

                if (request.getOffset() > 0 || request.getLastTime() != null) {
                    StatsManager.getInstance().count("900", countType);
                }
                break;
            }
            default:
                break;
        }
    }

    public void report() {
        // Type 7 is the type that StatsReportTask.apply accepts when merging another event.
        StatsReportTask task = new StatsReportTask(this, 7, 2);
        // Taking the snapshot resets the counters, so each count moves into exactly one event.
        task.data = this.snapshot();

        EventDispatcher.getInstance().dispatch(task);
    }
}
