/*
 * Header for encrypted audio files: the base header plus a duration, which is written after all
 * base fields and copied into the database item.
 */
package com.baidu.privacy.modal.encryptfile.data;

import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AudioEncryptHeader extends BaseEncryptHeader {
    private static final long serialVersionUID = 2203777952064163823L;
    private long duration;

    /**
     * Sets the type so a newly built header carries AUDIO; readExternal overwrites it with the
     * stored type.
     */
    public AudioEncryptHeader() {
        super();
        setType(FileCategory.AUDIO);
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
        // Must stay after super.readExternal to match the write order.
        duration = in.readLong();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeLong(duration);
    }

    @Override
    public void fillDbItem(FileEntity item) {
        super.fillDbItem(item);
        item.setDuration(duration);
    }

}
