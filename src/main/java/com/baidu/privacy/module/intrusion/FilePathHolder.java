/*
 * Holds a path string that PrivacyFileProcessor records as the header signature and app name.
 */
package com.baidu.privacy.module.intrusion;

public class FilePathHolder {

    private String path;

    public FilePathHolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
