/*
 * Header for files recorded on intrusion attempts. It holds the origin path, sizes, time and tag,
 * plus the signature, attempt count, photo flag, capture time and photo geometry. It is serialized
 * by hand through Externalizable in a fixed field order checked against BoxVersion, and unlike
 * BaseEncryptHeader it stores no category. fillIntrusionItem copies some of the fields into an
 * IntrusionRecord.
 */
package com.baidu.privacy.modal.encryptfile.data;

import com.baidu.privacy.common.BoxVersion;
import com.baidu.privacy.common.SafeBoxConfig;
import com.baidu.privacy.module.intrusion.IntrusionRecord;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 作为Intruder Header。 encrypt file
 */
public class IntruderHeader implements Externalizable {
    /**
     * Written first by writeExternal; readExternal treats it as an index into BoxVersion.values().
     */
    private int version = SafeBoxConfig.version.ordinal();

    private long fileTag;

    private String originPath;

    private long encryptTime = 0;
    private long fileSize = 0;
    private long aesLength = 0;

    private String signature;

    private int attemptCount;
    private int photoFlag;

    private long time;
    private int photoWidth;
    private int photoHeight;
    private int rotation;

    public long getFileTag() {
        return fileTag;
    }

    public void setFileTag(long tag) {
        fileTag = tag;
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
     * Returns max(1024, fileSize), the same rule as BaseEncryptHeader: 300 gives 1024, 2048 gives
     * 2048.
     */
    public long getAesOffset() {
        long offset = 1024;
        if (fileSize > offset) {
            offset = fileSize;
        }
        return offset;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(int height) {
        photoHeight = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int degrees) {
        rotation = degrees;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int width) {
        photoWidth = width;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String msg) {
        signature = msg;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    public int getPhotoFlag() {
        return photoFlag;
    }

    public void setPhotoFlag(int flag) {
        photoFlag = flag;
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        version = input.readInt();
        // An ordinal past the enum's end throws ArrayIndexOutOfBoundsException, and any version
        // other than VER1_0 raises IOException. Nothing in the stream names the fields, so reads
        // must follow writeExternal's order field for field.
        switch (BoxVersion.values()[version]) {
            case VER1_0:
                originPath = (String) input.readObject();
                encryptTime = input.readLong();
                fileSize = input.readLong();
                aesLength = input.readLong();
                fileTag = input.readLong();

                signature = (String) input.readObject();
                attemptCount = input.readInt();
                photoFlag = input.readInt();

                time = input.readLong();
                photoWidth = input.readInt();
                photoHeight = input.readInt();
                rotation = input.readInt();
                break;
            default:
                throw new IOException("invalid version");
        }
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // Adding, removing or reordering a write here changes the stream format and breaks reading
        // of existing headers unless readExternal changes in step.
        output.writeInt(version);

        output.writeObject(originPath);
        output.writeLong(encryptTime);
        output.writeLong(fileSize);
        output.writeLong(aesLength);
        output.writeLong(fileTag);

        output.writeObject(signature);
        output.writeInt(attemptCount);
        output.writeInt(photoFlag);

        output.writeLong(time);
        output.writeInt(photoWidth);
        output.writeInt(photoHeight);
        output.writeInt(rotation);
    }

    /**
     * Fields are mapped by position, not by name: signature becomes the app name, photoFlag the
     * state, encryptTime the import time and attemptCount the order. The tag, capture time and
     * photo geometry are not copied.
     */
    public void fillIntrusionItem(IntrusionRecord record) {
        record.setFilePath(getOriginPath());
        record.setAppName(getSignature());
        record.setState(getPhotoFlag());
        record.setFileSize(getFileSize());
        record.setImportTime(getEncryptTime());
        record.setOrder(getAttemptCount());
    }

    /**
     * Gives the same result as getAesOffset() + aesLength. With aesLength 4096, fileSize 800 gives
     * 5120 and fileSize 3000 gives 7096.
     */
    public long getEncryptFileSize() {
        long fileSize = getFileSize();
        if (fileSize <= 1024) {
            fileSize = 1024 + getAesLength();
        } else {
            fileSize = fileSize + getAesLength();
        }
        return fileSize;
    }
}
