/*
 * Header stored with each encrypted file, holding the origin path, sizes, time, tag and category,
 * serialized by hand through Externalizable. The AES section's offset is derived from the original
 * size. Subclasses append their own fields after these, and fillDbItem copies the shared fields
 * into a database row.
 */
package com.baidu.privacy.modal.encryptfile.data;

import com.baidu.privacy.common.CipherVersion;
import com.baidu.privacy.common.StrongBoxConfig;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 加密文件的头部数据。
 */
public class BaseEncryptHeader implements Externalizable {
    private static final long serialVersionUID = 7977024771906798440L;
    /**
     * Written first by writeExternal; readExternal uses it as an index into
     * CipherVersion.values().
     */
    private int version = StrongBoxConfig.version.ordinal();

    private long fileTag;
    private FileCategory type = FileCategory.UNKNOWN;
    private String originPath;

    private long encryptTime = 0;
    private long fileSize = 0;
    private long aesLength = 0;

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

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String path) {
        originPath = path;
    }

    public long getEncryptTime() {
        return encryptTime;
    }

    public void setEncryptTime(long time) {
        encryptTime = time;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long size) {
        fileSize = size;
    }

    public long getAesLength() {
        return aesLength;
    }

    public void setAesLength(long len) {
        aesLength = len;
    }

    /**
     * Returns max(1024, fileSize): a 500-byte file gives 1024, a 5000-byte file gives 5000.
     */
    public long getAesOffset() {
        long offset = 1024;
        if (fileSize > offset) {
            offset = fileSize;
        }
        return offset;
    }

    /**
     * End of the AES section: fileSize 5000 with aesLength 2048 gives 7048.
     */
    public long getEncryptFileSize() {
        return (getAesOffset() + getAesLength());
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        version = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException before the
        // switch, and any version other than VER1_0 raises IOException.
        switch (CipherVersion.values()[version]) {
            case VER1_0:
                // Fields must be read in exactly writeExternal's order. The type code is written
                // as an int and narrowed back to a char here.
                type = FileCategory.fromCode((char) in.readInt());
                originPath = (String) in.readObject();
                encryptTime = in.readLong();
                fileSize = in.readLong();
                aesLength = in.readLong();
                fileTag = in.readLong();
                break;
            default:
                throw new IOException("invalid version");
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(version);
        out.writeInt(type.getTypeCode());
        out.writeObject(originPath);
        out.writeLong(encryptTime);
        out.writeLong(fileSize);
        out.writeLong(aesLength);
        out.writeLong(fileTag);
    }

    public void fillDbItem(FileEntity item) {
        item.setType(getType());
        item.setOriginPath(getOriginPath());
        item.setOriginSize(getFileSize());
        item.setEncryptTime(getEncryptTime());
    }
}
