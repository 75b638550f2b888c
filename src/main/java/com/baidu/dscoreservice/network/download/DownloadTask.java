package com.baidu.dscoreservice.network.download;

/**
 * An interrupted download: the partial file and how many bytes it holds.
 */
public class DownloadTask {
    private final String location;
    private final long downloaded;

    public DownloadTask(String location, long downloaded) {
        this.location = location;
        this.downloaded = downloaded;
    }

    public String getLocation() {
        return location;
    }

    public long getDownloaded() {
        return downloaded;
    }
}
