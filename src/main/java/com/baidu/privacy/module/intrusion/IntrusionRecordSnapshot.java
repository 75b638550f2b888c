/*
 * Holds a subset of an IntrusionRecord's fields, filled by copyFrom and compared through equals
 * and hashCode.
 */
package com.baidu.privacy.module.intrusion;

/**
 * Snapshot of IntrusionRecord.
 */
public class IntrusionRecordSnapshot {
    private long id;
    private String filePath;
    private String encryptedPath;
    private long importTime;
    private int state;
    private int order;

    /**
     * Overwrites six fields from the record; its file size and card id are not kept.
     */
    public void copyFrom(IntrusionRecord rc) {
        this.setId(rc.getId());
        this.setFilePath(rc.getEncryptedPath());
        this.setEncryptedPath(rc.getAppName());
        this.setImportTime(rc.getImportTime());
        this.setState(rc.getState());
        this.setOrder(rc.getOrder());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getEncryptedPath() {
        return encryptedPath;
    }

    public void setEncryptedPath(String encryptedPath) {
        this.encryptedPath = encryptedPath;
    }

    public long getImportTime() {
        return importTime;
    }

    public void setImportTime(long importTime) {
        this.importTime = importTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        final IntrusionRecordSnapshot other = (IntrusionRecordSnapshot) object;

        // Compares id, import time, order and both path strings; a null path on this snapshot
        // throws a NullPointerException.
        return id == other.id
                && importTime == other.importTime
                && order == other.order
                && filePath.equals(other.filePath)
                && encryptedPath.equals(other.encryptedPath);
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier scheme as IntrusionRecord, folding each long by XOR of its
        // upper and lower halves.
        return ((((((int) (id ^ (id >>> 32)) * 31 + filePath.hashCode())
                * 31 + encryptedPath.hashCode()) * 31 + (int) (importTime ^ (importTime >>> 32)))
                * 31 + state)
                * 31 + order);
    }
}
