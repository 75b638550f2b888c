/*
 * Holds one encrypted-file record and converts it to and from provider rows. readFromCursor
 * resolves the nine column indexes by name and delegates to readFromCursorColumns.
 * FileDao.queryWhere calls readFromCursorColumns directly with indexes it resolved once.
 * toContentValues writes the same columns back, except the id. The type is stored as the integer
 * value of the category's character code, and equals and hashCode cover all nine fields, so
 * records compare by content.
 */
package com.baidu.privacy.module.fileencrypt.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.privacy.R;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.util.ResourceUtil;

public class FileEntity {
    /**
     * Set only from a cursor; toContentValues leaves it out, so updates reach a row through the
     * URI rather than through this field.
     */
    private long id; // primary key
    private FileCategory type;
    private String originPath;
    /**
     * Like id, filled only by readFromCursorColumns; there is no setter.
     */
    private String relativePath;
    private long originSize;
    private String encryptName;
    private long encryptTime;
    private int sdcard;
    private long duration;

    public long getId() {
        return id;
    }

    public FileCategory getType() {
        return type;
    }

    public void setType(FileCategory type) {
        this.type = type;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public long getOriginSize() {
        return originSize;
    }

    public void setOriginSize(long originSize) {
        this.originSize = originSize;
    }

    public String getEncryptName() {
        return encryptName;
    }

    public void setEncryptName(String encryptName) {
        this.encryptName = encryptName;
    }

    public long getEncryptTime() {
        return encryptTime;
    }

    public void setEncryptTime(long encryptTime) {
        this.encryptTime = encryptTime;
    }

    public int getSdcard() {
        return sdcard;
    }

    public void setSdcard(int sdcard) {
        this.sdcard = sdcard;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // %c prints the category's character code, so type must be non-null for this to format.
        return String.format(
                "%s {id=%d, type=%c, opath=%s, osize=%d, rpath=%s, ename=%s, etime=%d, sdcard=%d, duration=%d}",
                FileEntity.class.getSimpleName(), id,
                type.getTypeCode(), originPath, originSize, relativePath, encryptName, encryptTime, sdcard,
                duration);
    }

    public void readFromCursor(Cursor c) {
        readFromCursorColumns(c, c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ID)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_TYPE)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ORIGINPATH)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ORIGINSIZE)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_RELATIVEPATH)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ENCRYPTNAME)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_ENCRYPTTIME)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_SDCARD)),
                c.getColumnIndex(ResourceUtil.getString(R.string.COLUMN_DURATION)));
    }

    /**
     * Columns must come in the order id, type, origin path, origin size, relative path, encrypt
     * name, encrypt time, sdcard, duration. The assert checks only their count, and only when
     * assertions are enabled.
     */
    public boolean readFromCursorColumns(Cursor c, int... columns) {
        assert (columns.length == 9);
        boolean ret = false;
        id = c.getLong(columns[0]);
        // The stored integer is cast back to a char, matching the (int) cast in toContentValues,
        // so a category written by this class reads back as the same code.
        type = FileCategory.fromCode((char) c.getInt(columns[1]));
        // For an UNKNOWN type only id and type are overwritten; the other fields keep their
        // previous values and false is returned.
        if (type != FileCategory.UNKNOWN) {
            originPath = c.getString(columns[2]);
            originSize = c.getLong(columns[3]);
            relativePath = c.getString(columns[4]);
            encryptName = c.getString(columns[5]);
            encryptTime = c.getLong(columns[6]);
            sdcard = c.getInt(columns[7]);
            duration = c.getLong(columns[8]);
            ret = true;
        }
        return ret;
    }

    public ContentValues toContentValues() {
        // id is not written, so the same values serve both insert and update by id.
        ContentValues values = new ContentValues();
        values.put(ResourceUtil.getString(R.string.COLUMN_TYPE), (int) type.getTypeCode());
        values.put(ResourceUtil.getString(R.string.COLUMN_ORIGINPATH), originPath);
        values.put(ResourceUtil.getString(R.string.COLUMN_ORIGINSIZE), originSize);
        values.put(ResourceUtil.getString(R.string.COLUMN_RELATIVEPATH), relativePath);
        values.put(ResourceUtil.getString(R.string.COLUMN_ENCRYPTTIME), encryptTime);
        values.put(ResourceUtil.getString(R.string.COLUMN_ENCRYPTNAME), encryptName);
        values.put(ResourceUtil.getString(R.string.COLUMN_SDCARD), sdcard);
        values.put(ResourceUtil.getString(R.string.COLUMN_DURATION), duration);
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FileEntity that = (FileEntity) o;

        // Primitive fields are compared first. type is compared by reference, and the three
        // strings must be non-null on this side.
        if (id != that.id) {
            return false;
        }
        if (originSize != that.originSize) {
            return false;
        }
        if (encryptTime != that.encryptTime) {
            return false;
        }
        if (sdcard != that.sdcard) {
            return false;
        }
        if (duration != that.duration) {
            return false;
        }
        if (type != that.type) {
            return false;
        }
        if (!originPath.equals(that.originPath)) {
            return false;
        }
        if (!relativePath.equals(that.relativePath)) {
            return false;
        }
        return encryptName.equals(that.encryptName);
    }

    @Override
    public int hashCode() {
        // Folds each long into an int with x ^ (x >>> 32) and mixes the fields with the multiplier
        // 31. It covers the same fields that equals compares, so equal records hash alike.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + type.hashCode();
        result = 31 * result + originPath.hashCode();
        result = 31 * result + (int) (originSize ^ (originSize >>> 32));
        result = 31 * result + relativePath.hashCode();
        result = 31 * result + encryptName.hashCode();
        result = 31 * result + (int) (encryptTime ^ (encryptTime >>> 32));
        result = 31 * result + sdcard;
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

}
