package com.baidu.privacy.module.intrusion;

/**
 * One file found by the local media or file scan, offered for encryption. name is the full path.
 */
public class IntrusionRecord2 {
    private String name;
    private long time;
    private long length;
    private long state;

    public IntrusionRecord2() {
    }

    public IntrusionRecord2(String path) {
        this.name = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Last modified time. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Duration of a video or audio file. */
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /** MediaStore id, 0 when unknown. */
    public long getState() {
        return state;
    }

    public String getImagePath() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntrusionRecord2)) {
            return false;
        }
        String other = ((IntrusionRecord2) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
