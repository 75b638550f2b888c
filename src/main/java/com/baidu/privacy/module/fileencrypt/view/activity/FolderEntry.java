package com.baidu.privacy.module.fileencrypt.view.activity;

/**
 * A parent folder on LocalFileActivity's stack: its path and the list position to come back to.
 */
class FolderEntry {
    private final String path;
    private final int position;

    FolderEntry(String path, int position) {
        this.path = path;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
