/*
 * Holds one row of the intrusion table in memory. loadFromCursor and readFields fill it from a
 * cursor, and toContentValues gives the values for an insert or update. The id has no setter and
 * is set only from a cursor, so a newly built record keeps 0. equals and hashCode cover all nine
 * fields.
 */
package com.baidu.privacy.module.intrusion;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Data class for intrusion database
 */
public class IntrusionRecord {
    private long id;
    /**
     * Fields map to the columns fpath, epath, iapp, fsize, itime, istate, iorder and sdCardID, in
     * that order.
     */
    private String filePath; 
    private String encryptedPath; 
    private String appName; 
    private long fileSize; 
    private long importTime; 
    private int state;
    private int order; 
    private int sdCardId; 

    public long getId() {
        return id;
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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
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

    public int getSdCardId() {
        return sdCardId;
    }

    public void setSdCardId(int sdCardId) {
        this.sdCardId = sdCardId;
    }



    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final IntrusionRecord other = (IntrusionRecord) object;
        // Calls equals on this record's filePath, encryptedPath and appName, so a null in any of
        // them throws a NullPointerException.
        return id == other.id && fileSize == other.fileSize
                && importTime == other.importTime && state == other.state
                && order == other.order && sdCardId == other.sdCardId
                && filePath.equals(other.filePath) && encryptedPath.equals(other.encryptedPath)
                && appName.equals(other.appName);
    }

    @Override
    public int hashCode() {
        // Combines the fields with a multiplier of 31; each long is folded to an int by XORing its
        // upper and lower 32 bits, e.g. id 5 contributes 5. Null string fields throw here too.
        return (((((((((int) (id ^ (id >>> 32)) * 31 + filePath.hashCode())
                * 31 + encryptedPath.hashCode())
                * 31 + appName.hashCode())
                * 31 + (int) (fileSize ^ (fileSize >>> 32)))
                * 31 + (int) (importTime ^ (importTime >>> 32)))
                * 31 + state)
                * 31 + order)
                * 31 + sdCardId);
    }

    @Override
    public String toString() {
        // The int card id is printed through %s, which gives the same digits as %d.
        return String.format(
            "%s {id=%d, fpath=%s, epath=%s,iapp=%s, fsize=%d, itime=%d, istate=%d, iorder=%d, isd=%s}",
                IntrusionRecord.class.getSimpleName(),
                id,
                filePath,
                encryptedPath,
                appName,
                fileSize,
                importTime,
                state,
                order,
                sdCardId
                );
    }



    /**
     * Loads IntrusionRecord object from the given cursor.
     *
     * @param cursor
     *            not null, positioned on a row of the intrusion table
     */
    public void loadFromCursor(Cursor cursor) {
        // Looks up the column indexes by name on every call, in the order readFields expects. A
        // column missing from the cursor's projection gives index -1.
        readFields(cursor, cursor.getColumnIndex("_id"),
                cursor.getColumnIndex("fpath"),
                cursor.getColumnIndex("epath"),
                cursor.getColumnIndex("iapp"),
                cursor.getColumnIndex("fsize"),
                cursor.getColumnIndex("itime"),
                cursor.getColumnIndex("istate"),
                cursor.getColumnIndex("iorder"),
                cursor.getColumnIndex("sdCardID"));
    }


    /**
     * Reads cursor field in specified columnIndex array.
     * <p>
     * Call this with great care, caller should know exactly what he asked for.
     * Don't use this if you don't know it, call #loadFromCursor(Cursor)
     * instead.
     *
     * @param cursor
     *            column value container
     * @param columnIndex
     *            column indexes for each field
     * @return true if read all the fields from cursor
     */
    public boolean readFields(Cursor cursor, int... columnIndex) {
        // The assert is checked only when assertions are enabled. The indexes must be given in the
        // order _id, fpath, epath, iapp, fsize, itime, istate, iorder, sdCardID, and the method
        // always returns true.
        assert columnIndex.length == 9;
        int nextIndex = 0;

        this.id = cursor.getLong(columnIndex[nextIndex++]);
        this.filePath = cursor.getString(columnIndex[nextIndex++]);
        this.encryptedPath = cursor.getString(columnIndex[nextIndex++]);
        this.appName = cursor.getString(columnIndex[nextIndex++]);
        this.fileSize = cursor.getLong(columnIndex[nextIndex++]);
        this.importTime = cursor.getLong(columnIndex[nextIndex++]);
        this.state = cursor.getInt(columnIndex[nextIndex++]);
        this.order = cursor.getInt(columnIndex[nextIndex++]);
        this.sdCardId = cursor.getInt(columnIndex[nextIndex++]);
        return true;
    }

    public ContentValues toContentValues() {
        // _id is left out, so an insert gets a new id from the database and an update through an
        // id URI keeps the row's key.
        ContentValues cv = new ContentValues();
        cv.put("fpath", filePath);
        cv.put("epath", encryptedPath);
        cv.put("iapp", appName);
        cv.put("fsize", fileSize);
        cv.put("itime", importTime);
        cv.put("istate", state);
        cv.put("iorder", order);
        cv.put("sdCardID",sdCardId);

        return cv;
    }
}
