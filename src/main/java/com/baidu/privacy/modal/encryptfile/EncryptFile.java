package com.baidu.privacy.modal.encryptfile;

/**
 * One safe box on a storage volume (SafeBoxDir): its row id in the storage table and its folders.
 */
public interface EncryptFile {

    int getStorageId();

    String getRootPath();

    String getBoxDir();

    /** Where the encrypted files live. */
    String getFilesDir();

    /** Where files that cannot be read back are moved. */
    String getErrorDir();

    /** Where intruder photos live. */
    String getIntruDir();

    String getSignatureFile();
}
