/*
 * Header for encrypted video files: the base header plus a duration and the length of a thumbnail
 * stored after the AES section. Both values are written after the base fields.
 */
package com.baidu.privacy.modal.encryptfile.data;

import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 视频加密文件的头部数据。
 */
public class VideoEncryptHeader extends BaseEncryptHeader {
    private static final long serialVersionUID = -7109218937424329493L;

    private long thumbLength;
    private long duration;

    public VideoEncryptHeader() {
        super();
        setType(FileCategory.VIDEO);
    }

    /**
     * The thumbnail starts where the AES section ends, so this equals getEncryptFileSize(). With
     * aesLength 4096, fileSize 800 gives 5120 and fileSize 9000 gives 13096.
     */
    public long getThumbOffset() {
        long offset = getFileSize();
        if (offset <=  1024) {
            offset = 1024 + getAesLength();
        } else {
            offset += getAesLength();
        }
        return offset;
    }

    public long getThumbLength() {
        return thumbLength;
    }

    public void setThumbLength(long len) {
        thumbLength = len;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The order, duration then thumbLength, must match writeExternal.
        duration = in.readLong();
        thumbLength = in.readLong();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeLong(duration);
        out.writeLong(thumbLength);
    }

    @Override
    public void fillDbItem(FileEntity item) {
        super.fillDbItem(item);
        item.setDuration(duration);
    }
}
