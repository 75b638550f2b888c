/*
 * Encrypts and restores ordinary files through BaseEncryptTask, adding gzip compression for text
 * files. parseOriginFile decides whether to compress, and onHeaderPrepared records that choice in
 * the FileEncryptHeader. The rename steps move either the gzipped temp file or the original into
 * the box, and gunzip on the way back when the header says so. preparePreview decrypts a stored
 * file to a display path for viewing and keeps an encrypted backup, which cancelPreview uses to
 * put the encrypted file back.
 */
package com.baidu.privacy.module.fileencrypt;

import android.content.Context;

import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.FileEncryptHeader;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.util.GzipUtils;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MimeTypeUtil;

import java.io.File;

public class FileEncryptTask extends BaseEncryptTask {
    
    private static final String TAG2 = FileEncryptTask.class.getSimpleName();
    /**
     * Set by parseOriginFile for the file being processed and read by onHeaderPrepared and
     * renameOriginToPrivacy.
     */
    private boolean compressed;
    /**
     * Holds the gzip output while encrypting and the gunzip output while restoring. Both files
     * live in the box directory.
     */
    protected File tempFile;
    
    public FileEncryptTask(Context context) {
        super(context);
    }
    
    @Override
    protected BaseEncryptHeader createHeader() {
        return computeFileTag();
    }
    
    protected FileEncryptHeader computeFileTag() {
        return new FileEncryptHeader();
    }
    
    /**
     * A text file is one under 10 MB whose MIME type, guessed from the name, starts with "text",
     * for example "text/plain". The limit is 10 * 1024 * 1024 = 10,485,760 bytes, so a file of
     * exactly that size does not count, and an unknown type gives false.
     */
    private boolean isTextFile(File originFile) {
        if (originFile.length() >= 10 * 1024 * 1024) {
            return false;
        }
        String mimeType = MimeTypeUtil.getMimeTypeFromPath(originFile.getName());
        if (mimeType != null && mimeType.startsWith("text")) {
            return true;
        }
        return false;
    }
    
    @Override
    protected FileEntity createDbItem() {
        FileEntity file = new FileEntity();
        file.setType(FileCategory.FILE);
        return file;
    }
    
    @Override
    protected boolean renameOriginToPrivacy() {
        // When compressed, the gzipped temp file becomes the privacy file, and the original is
        // deleted only after that move succeeds.
        if (compressed) {
            boolean result = moveToPrivacyFile(tempFile);
            if (result) {
                originFile.delete();
            }
            return result;
        }
        return super.renameOriginToPrivacy();
    }
    
    @Override
    protected boolean renamePrivacyToOrigin() {
        // There is nothing to restore without a privacy file.
        if (privacyFile == null) {
            return false;
        }
        // Compressed content is gunzipped into "<encryptName>.decpress" in the box dir. The
        // privacy file is deleted only after gunzip succeeds, so a failure leaves it in place.
        if (((FileEncryptHeader) header).isCompress()) {
            tempFile =
                    new File(storage.getBoxDir(), dbItem.getEncryptName() + ".decpress");
            if (!GzipUtils.gunzipFile(privacyFile, tempFile)) {
                return false;
            }
            privacyFile.delete();
            return moveToOriginFile(tempFile);
        }
        return super.moveToOriginFile(privacyFile);
    }
    
    // Text files smaller than 10 MB are gzipped before they are encrypted.
    @Override
    protected boolean parseOriginFile(File originFile) {
        // The temp name comes from fileUuid, so each task gets its own .compress file.
        tempFile = new File(storage.getBoxDir(),
                fileUuid.toString() + ".compress");
        boolean isText = isTextFile(originFile);
        // Reset for every file, so a reused task never carries the flag over from a previous file.
        compressed = false;
        if (isText) {
            assert tempFile != null;
            if (!GzipUtils.gzipFile(originFile, tempFile)) {
                return false;
            }
            compressed = true;
        }
        // The base class parses the gzip output when compression succeeded, and the original
        // otherwise.
        return super.parseOriginFile(compressed ? tempFile : originFile);
    }
    
    @Override
    public String preparePreview(long fileId) {
        // Returns the display file's absolute path, or null with result set to the failure. result
        // starts as Success.
        result = EncryptResult.Success;
        this.fileId = fileId;
        Logger.debug(TAG2, "preparePreview start");
        String previewPath = null;
        
        if (loadDbItem() && loadStorage()) {
            reportProgress(20);

            Logger.debug(TAG2, "parse privacy file.");
            privacyFile = getPrivacyFile();
            backupFile = getBackupFile();
            displayFile = getDisplayFile();
            
            // An existing display file means a preview is already open, so it is reused without
            // reading anything.
            if (displayFile.exists()) {
                previewPath = displayFile.getAbsolutePath();
            } else if (privacyFile.exists() && privacyFile.isFile()) {
                // The backup is preferred. An unreadable backup is deleted and the privacy file is
                // read instead.
                if (backupFile.exists()) {
                    if (!readBackupFile(backupFile)) {
                        backupFile.delete();
                        if (!readPrivacyFile(privacyFile)) {
                            result = EncryptResult.ReadPrivacyFileFailed;
                            return null;
                        }
                    }
                } else {
                    if (!readPrivacyFile(privacyFile)) {
                        result = EncryptResult.ReadPrivacyFileFailed;
                        return null;
                    }
                }

                // backup privacy file.
                Logger.debug(TAG2, "write backup file");
                // The backup is written before writeOriginFile changes the privacy file, so
                // cancelPreview can later rebuild the encrypted file from it. An existing backup
                // is kept.
                if (!backupFile.exists()) {
                    if (!writeBackupFile(backupFile)) {
                        result = EncryptResult.WritePrivacyFileFailed;
                        backupFile.delete();
                        return null;
                    }
                }
                
                Logger.debug(TAG2, "write origin file");
                if (!writeOriginFile(privacyFile)) {
                    result = EncryptResult.WriteOriginFileFailed;
                    return null;
                }
                
                // Compressed files are gunzipped into the display file and the privacy file stays.
                // Uncompressed ones are renamed to the display path unless it is the same file.
                if (((FileEncryptHeader) header).isCompress()) {
                    if (!GzipUtils.gunzipFile(privacyFile, displayFile)) {

                        displayFile.delete();
                        result = EncryptResult.WriteOriginFileFailed;
                        return null;
                    }
                } else {
                    if (!privacyFile.equals(displayFile)) {
                        if (!privacyFile.renameTo(displayFile)) {
                            result = EncryptResult.RenamePreviewFailed;
                            return null;
                        }
                    }
                }
                previewPath = displayFile.getAbsolutePath();
            } else {
                result = EncryptResult.FileNotFound;
            }
        }
        return previewPath;
    }
    
    @Override
    public void cancelPreview(long fileId) {
        // Undoes preparePreview for fileId. Failures are reported only through result.
        result = EncryptResult.Success;
        this.fileId = fileId;
        Logger.debug(TAG2, "finishPreview start");
        if (loadDbItem() && loadStorage()) {
            reportProgress(20);
            
            Logger.debug(TAG2, "parse privacy file.");
            privacyFile = getPrivacyFile();
            backupFile = getBackupFile();
            displayFile = getDisplayFile();
            
            // An uncompressed preview moved the privacy file to the display path, so either one
            // being there means there is something to undo.
            if ((privacyFile.exists() && privacyFile.isFile()) || displayFile.exists()) {
                // All restore work needs the backup, which holds the header and encrypted data.
                // Without one, nothing is changed.
                if (backupFile.exists()) {
                    if (!readBackupFile(backupFile)) {
                        result = EncryptResult.ReadBackupFileFailed;
                        return;
                    }
                    
                    // For a compressed file the display file is only a gunzipped copy, so it is
                    // deleted. Otherwise it is the moved privacy file and is renamed back.
                    if (((FileEncryptHeader) header).isCompress()) {
                        displayFile.delete();
                    } else {
                        // rename origin file.
                        if (!privacyFile.equals(displayFile)) {
                            if (!displayFile.renameTo(privacyFile)) {
                                result = EncryptResult.RenamePreviewFailed;
                                return;
                            }
                        }
                    }

                    // write privacy file.
                    Logger.debug(TAG2, "write privacy file.");
                    // The encrypted layout read from the backup is written back into the privacy
                    // file. The backup is deleted only after that write succeeds.
                    if (!writePrivacyFile(privacyFile)) {
                        result = EncryptResult.WritePrivacyFileFailed;
                        return;
                    }
                    
                    backupFile.delete();
                }
            } else {
                result = EncryptResult.FileNotFound;
            }
        }
    }
    
    @Override
    protected void onHeaderPrepared() {
        // The base header is prepared first, then the compress flag from parseOriginFile is added
        // so later restores know to gunzip.
        super.onHeaderPrepared();
        ((FileEncryptHeader) header).setCompress(compressed);
    }
    
}
