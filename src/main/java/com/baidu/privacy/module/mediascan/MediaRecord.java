/*
 * Holds one mediainfo row, with fields named after the table's columns. pid, type and nhash can be
 * set but have no getters here.
 */
package com.baidu.privacy.module.mediascan;

public class MediaRecord {
    private long id;
    private long pid;
    private String name;
    private long lmodify;
    private int type;

    private long duration;
    private long nhash;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public long getLmodify() {
        return lmodify;
    }
    public void setLmodify(long lmodify) {
        this.lmodify = lmodify;
    }

    public void setType(int type) {
        this.type = type;
    }
    public long getDuration() {
        return duration;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNhash(long nhash) {
        this.nhash = nhash;
    }

}
