package com.baidu.bair.ext.svc.record;

import java.util.Date;

/**
 * Settings of one transfer task. offset is the start delay in ms, lastTime an absolute start time,
 * period the timeout in seconds (used when enabled), flag saves exactly at the given path, mode
 * is the allowed network type mask, batchSize the retry count, maxRetries 1 for a download and 2
 * for an upload, and lastId keeps bodies below that size in memory.
 */
public class RecordConfig {
    private long offset;
    private boolean enabled;
    private boolean flag;
    private int batchSize;
    private int maxRetries;
    private int mode;
    private Date lastTime;
    private long period;
    private long lastId;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public long getPeriod() {
        return period;
    }

    public long getLastId() {
        return lastId;
    }

}
