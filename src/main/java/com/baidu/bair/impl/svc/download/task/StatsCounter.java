/*
 * Holds the running value of one named counter inside a StatsBucket.
 */
package com.baidu.bair.impl.svc.download.task;

class StatsCounter {
    public long value;

    final StatsManager owner;

    public StatsCounter(StatsManager owner, long value) {
        this.owner = owner;

        this.value = value;
    }
}
