package com.baidu.bair.impl.svc.download;

/**
 * A partly downloaded file kept for resuming: where it lies, how many bytes it holds and the
 * server's Last-Modified time it was fetched with.
 */
public class DownloadRecord {
    private final String location;
    private final long downloaded;
    private final long lastModified;

    DownloadRecord(String location, long downloaded, long lastModified) {
        this.location = location;
        this.downloaded = downloaded;
        this.lastModified = lastModified;
    }

    public String getLocation() {
        return location;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getLastModified() {
        return lastModified;
    }
}
