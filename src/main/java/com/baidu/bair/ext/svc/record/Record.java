package com.baidu.bair.ext.svc.record;

import java.io.File;
import java.sql.Timestamp;

/**
 * State of one transfer task as handed to its RecordListener. value is the url, name the local
 * path, type the task state (1 started, 2 cancelled, 3 done, 4 failed) and status the failure
 * detail.
 */
public class Record {
    private String key;
    private String value;
    private String name;
    private int type;
    private int status;
    private Timestamp beginTime;
    private Timestamp finishTime;
    private byte[] data;
    private long duration;
    private long endTime;
    private long startTime;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setBeginTime(Timestamp time) {
        beginTime = time;
    }

    public Timestamp getBeginTime() {
        return beginTime;
    }

    public void setFinishTime(Timestamp time) {
        finishTime = time;
    }

    public Timestamp getFinishTime() {
        return finishTime;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Bytes transferred: the data kept in memory, else the length of the file at name.
     */
    public long getSize() {
        if (data != null) {
            return data.length;
        }
        return name == null ? 0 : new File(name).length();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
