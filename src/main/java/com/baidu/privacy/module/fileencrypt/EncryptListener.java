package com.baidu.privacy.module.fileencrypt;

/**
 * What the media scan knows of a file to encrypt: its MediaStore id and its duration (video,
 * audio). The encrypt tasks read both.
 */
public class EncryptListener {
    private long id;
    private long duration;

    public EncryptListener(long id, long duration) {
        this.id = id;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public long getDuration() {
        return duration;
    }
}
