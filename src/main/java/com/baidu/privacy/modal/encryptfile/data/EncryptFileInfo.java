/*
 * Serializable description of one encrypted file, built from a FileEntity database row. fillFrom
 * copies the row's fields and takes the display name from the last segment of the origin path.
 * originPath and encryptPath are set separately through their setters. equals and hashCode use the
 * same eight fields, so they stay consistent with each other.
 */
package com.baidu.privacy.modal.encryptfile.data;

import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;

import java.io.File;
import java.io.Serializable;

public class EncryptFileInfo implements Serializable {
    private static final String TAG = EncryptFileInfo.class.getSimpleName();

    private long fileTag;
    private FileCategory type;
    private String fileName;
    private String originPath;
    private String encryptPath;
    private long fileSize;
    private long encryptTime;
    private long aesLength;

    public EncryptFileInfo(FileEntity item) {
        super();
        fillFrom(item);
    }

    /**
     * new File(originPath) needs the entity's origin path to be non-null. The entity id becomes
     * fileTag, and aesLength is taken from the entity's duration value.
     */
    public void fillFrom(FileEntity item) {
        this.setFileTag(item.getId());
        this.setType(item.getType());
        String originPath = item.getOriginPath();
        setFileName(new File(originPath).getName());
        setFileSize(item.getOriginSize());
        setEncryptTime(item.getEncryptTime());
        setAesLength(item.getDuration());
    }

    public long getFileTag() {
        return fileTag;
    }

    public void setFileTag(long tag) {
        fileTag = tag;
    }

    public FileCategory getType() {
        return type;
    }

    public void setType(FileCategory type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getEncryptPath() {
        return encryptPath;
    }

    public void setEncryptPath(String encryptPath) {
        this.encryptPath = encryptPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getEncryptTime() {
        return encryptTime;
    }

    public void setEncryptTime(long encryptTime) {
        this.encryptTime = encryptTime;
    }

    public long getAesLength() {
        return aesLength;
    }

    public void setAesLength(long aesLength) {
        this.aesLength = aesLength;
    }

    /**
     * fileName, originPath and encryptPath are dereferenced here, so all three must be set before
     * instances are compared; fillFrom sets only fileName.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EncryptFileInfo that = (EncryptFileInfo) o;

        if (fileTag != that.fileTag)
            return false;
        if (fileSize != that.fileSize)
            return false;
        if (encryptTime != that.encryptTime)
            return false;
        if (aesLength != that.aesLength)
            return false;
        if (type != that.type)
            return false;
        if (!fileName.equals(that.fileName))
            return false;
        if (!originPath.equals(that.originPath))
            return false;
        return encryptPath.equals(that.encryptPath);

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by xoring its high and low halves, then mixed in with the
        // multiplier 31. For example, fileTag 1 and fileTag 2^32 both fold to 1.
        int result = (int) (fileTag ^ (fileTag >>> 32));
        result = 31 * result + type.hashCode();
        result = 31 * result + fileName.hashCode();
        result = 31 * result + originPath.hashCode();
        result = 31 * result + encryptPath.hashCode();
        result = 31 * result + (int) (fileSize ^ (fileSize >>> 32));
        result = 31 * result + (int) (encryptTime ^ (encryptTime >>> 32));
        result = 31 * result + (int) (aesLength ^ (aesLength >>> 32));
        return result;
    }

}
