package com.baidu.privacy.modal.encryptfile.data;

import com.baidu.privacy.module.fileencrypt.FileCategory;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 图片加密文件的头部数据: the JPEG thumbnail stored after the AES block, and the picture's
 * orientation and size.
 */
public class ImageEncryptHeader extends BaseEncryptHeader {
    private static final long serialVersionUID = 4417362287329547104L;

    private long thumbLength;
    private int orientation;
    private int width;
    private int height;

    public ImageEncryptHeader() {
        super();
        setType(FileCategory.IMAGE);
    }

    /**
     * The thumbnail follows the AES block: aesOffset + aesLength.
     */
    public long getThumbOffset() {
        return getAesOffset() + getAesLength();
    }

    public long getThumbLength() {
        return thumbLength;
    }

    public void setThumbLength(long len) {
        thumbLength = len;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        thumbLength = in.readLong();
        orientation = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeLong(thumbLength);
        out.writeInt(orientation);
        out.writeInt(width);
        out.writeInt(height);
    }
}
