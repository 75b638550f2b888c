/*
 * Plain holder for one storage-table row: its integer id and the type string, which holds a volume
 * root path.
 */
package com.baidu.privacy.modal.encryptfile.db;

public class StorageRecord {
    private int storageId;
    private String type;

    public int getStorageId() {
        return storageId;
    }

    public void setStorageId(int storageId) {
        this.storageId = storageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
