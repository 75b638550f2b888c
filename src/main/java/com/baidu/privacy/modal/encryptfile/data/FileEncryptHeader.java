package com.baidu.privacy.modal.encryptfile.data;

import com.baidu.privacy.module.fileencrypt.FileCategory;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 文档加密文件的头部数据: whether the content was gzipped before it was encrypted.
 */
public class FileEncryptHeader extends BaseEncryptHeader {
    private static final long serialVersionUID = -2934781650219374562L;

    private boolean compress;

    public FileEncryptHeader() {
        super();
        setType(FileCategory.FILE);
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        compress = in.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeBoolean(compress);
    }
}
