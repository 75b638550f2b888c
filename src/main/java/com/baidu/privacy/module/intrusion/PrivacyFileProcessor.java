/*
 * Moves a file into a safe box as a container file, and later reads, previews, deletes or repairs
 * it by database record id. Encryption runs in a fixed order. readOriginFile builds the header,
 * encrypted head and thumbnail in memory, and writeBackupFile saves them beside the target. The
 * original is then renamed to a random name, writePrivacyFile overwrites its start, the backup is
 * deleted and an IntrusionRecord is inserted. A leftover .backup therefore means a write did not
 * finish, so readPrivacyBody and readHeaderFromFile prefer it and restoreFile rewrites the
 * container from it. Steps share state through the protected fields, which each public method
 * overwrites, and status reports the outcome of the last operation.
 */
package com.baidu.privacy.module.intrusion;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.privacy.common.SafeBoxConfig;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.modal.encryptfile.data.IntruderHeader;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.util.CameraUtils;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MimeTypeUtil;
import com.baidu.privacy.module.fileencrypt.EncryptResult;
import com.baidu.privacy.module.fileencrypt.CryptoParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 一个加密容器文件的处理器，负责进行文件处理。
 * 子类可以覆写其中的各个步骤</br>
 * </br>
 * 提供以下功能：</br>
 * encryptFile            对文件加密</br>
 * readPrivacyBody        读取隐私文件的主体（缩略图）</br>
 * deleteFile            删除指定文件</br>
 * restoreFile            恢复指定文件</br>
 *
 */
public class PrivacyFileProcessor {

    private static final String TAG = PrivacyFileProcessor.class.getSimpleName();

    // =========================================自带属性===============================================================
    protected Context context;

    // 解密文件时，指定文件id
    protected long recordId;

    /*
     * 状态变量
     */
    protected EncryptResult status;

    /*
     * 状态变量，用于决定读取文件时是否解密头部内容
     */
    protected boolean needsDecrypt;

    // =====================================全局共用辅助变量===========================================================

    // 密钥
    protected byte[] secureKey;

    // 密钥唯一id，写入header
    protected long keyId;

    /**
     * Label supplied by the caller; readOriginFile stores its path as the header signature, which
     * fillDbItem copies into the record's app name.
     */
    protected FilePathHolder sourcePath;

    /*
     * 加密容器中用过的变量
     */
    protected File originFile;
    /**
     * Container file in the storage's intrusion directory, named by a random UUID when encrypting
     * or by the record's encrypted path otherwise.
     */
    protected File privacyFile;
    /**
     * Same path as privacyFile plus ".backup"; it exists only while an encryption or repair has
     * not finished.
     */
    protected File backupFile;

    /**
     * privacyFile with the original file's extension appended, or privacyFile itself when the
     * original had none.
     */
    protected File previewFile;

    protected IntruderHeader header;
    /**
     * Serialized form of header; the writers write these bytes, not header, so they must be
     * regenerated after header changes.
     */
    protected byte[] headerBytes;

    /**
     * Up to the first 1024 bytes of the original file in plain form; null for an empty file.
     */
    protected byte[] plainHead;
    /**
     * AES output of plainHead under the secure key; its length is stored as the header's AES
     * length.
     */
    protected byte[] encryptedHead;
    /**
     * JPEG thumbnail bytes, or null when the image could not be decoded.
     */
    protected byte[] body;

    // 数据库条目
    protected IntrusionRecord dbItem;

    /**
     * Safe box holding the container, found from the original's location when encrypting or from
     * the record's SD card id afterwards.
     */
    protected EncryptFile storage;

    // 进度监听
    private ProgressListener listener;

    // =====================================Getters====================================================================
    public long getRecordId() {
        return this.recordId;
    }

    public EncryptResult getStatus() {
        return this.status;
	}

	// ===================================加密前准备工作=================================================================
	public PrivacyFileProcessor(Context context) {
		this.context = context;
		// -1 means no record yet; encryptFile sets it from the inserted row's Uri, and the
		// record-based methods set it from their argument.
		recordId = -1;
		status = EncryptResult.Success;
		// Reads decrypt the head by default, which requires a key; readPrivacyBody turns this off,
		// and it stays off for later calls on the same instance.
		needsDecrypt = true;
		keyId = 0;
	}

	public void setProgressListener(ProgressListener v) {
		this.listener = v;
	}

    public void setSecureKey(byte[] key, long keyId) {
        if (key == null || key.length != 16) {
            throw new IllegalArgumentException("key error.");
        }
        // The key must be exactly 16 bytes, and it is copied so later changes to the caller's
        // array do not affect this processor.
        this.secureKey = Arrays.copyOf(key, key.length);
        this.keyId = keyId;
    }

    // ============================子类需要调用的辅助工具=================================================================

    /**
     * 拿到密钥，未设置时抛异常
     */
    protected byte[] getSecureKey() {
        if (secureKey == null) {
            throw new IllegalStateException("secure key not set");
        }
        return this.secureKey;
    }

    /**
     * 进度回调
     */
    protected void notifyProgress(int p) {
        // Without a listener, progress reports are dropped.
        if (listener != null) {
            listener.onProgress(p);
        }
    }

    /**
     * Both helpers take the data first and the key second, the reverse of AesUtils' argument
     * order.
     */
    protected static byte[] decrypt(byte[] in, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return com.baidu.privacy.util.AesUtils.decrypt(key, in);
    }

    protected static byte[] encrypt(byte[] in, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return com.baidu.privacy.util.AesUtils.encrypt(key, in);
    }

    /**
     * 将结构体序列化为byte[]
     * 超过 PADDED_LENGTH 长度抛异常
     */
    protected static byte[] serializeHeader(IntruderHeader header)
            throws IOException {
        ByteArrayOutputStream outbytes = new ByteArrayOutputStream(SafeBoxConfig.PADDED_LENGTH);
        ObjectOutputStream oos = new ObjectOutputStream(outbytes);
        oos.writeObject(header);
        byte[] result = outbytes.toByteArray();
        // The header must fit the fixed PADDED_LENGTH slot, because the container reserves that
        // many bytes for it after the magic bytes and the backup places the encrypted head right
        // at PADDED_LENGTH.
        if (result.length > SafeBoxConfig.PADDED_LENGTH) {
            throw new IOException("serialize header is too long.");
        }
        return result;
    }

    protected static IntruderHeader deserializeHeader(
            byte[] in) throws IOException, ClassNotFoundException {
        ByteArrayInputStream inbytes = new ByteArrayInputStream(in);
        ObjectInputStream ois = new ObjectInputStream(inbytes);
        // Only one object is read, so any bytes after it in the slot are ignored.
        return (IntruderHeader) ois.readObject();
    }

    /**
     * 从file的offset位置读取最多n个字节
     */
    protected static byte[] readMaxNBytes(RandomAccessFile file,
                                        int offset, int n) throws IOException {
        // Example: a 1500-byte file read at offset 1024 with n 1024 gives maxCurrent 476, so 476
        // bytes are returned; an offset equal to the length returns null, and a larger one throws.
        long maxCurrent = file.length() - offset;
        if (maxCurrent < 0) {
            throw new IOException("readMaxNBytes error.");
        }
        if (maxCurrent > n) {
            maxCurrent = n;
        }
        if (maxCurrent == 0) {
            return null;
        }

        return readNBytes(file, offset, (int) maxCurrent);
    }

    /**
     * 从file的offset位置读取n个字节
     */
    protected static byte[] readNBytes(RandomAccessFile file,
                               int offset, int n) throws IOException {
        assert (offset >= 0);
        // A zero count returns null rather than an empty array, so callers treat null as no data.
        if (n == 0) {
            return null;
        }
        file.seek(offset);
        byte[] buf = new byte[n];
        int i = n;
        // RandomAccessFile.read may return fewer bytes than asked, so reading loops; reaching end
        // of file before n bytes throws, so a truncated file is rejected rather than padded.
        while (i > 0) {
            int readable = file.read(buf, n - i, i);
            if (readable <= 0) {
                throw new IOException("readNBytes error.");
            }
            i -= readable;
        }
        return buf;
    }

    /**
     * 把bytes写到file里offset位置
     */
    protected static boolean writeBytes(RandomAccessFile file,
                                         int offset, byte[] bytes) throws IOException {
        assert (offset >= 0);
        // A null array is skipped, letting optional parts such as a missing thumbnail pass
        // through; the result is true on every path that does not throw.
        if (bytes != null) {
            file.seek(offset);
            file.write(bytes, 0, bytes.length);
        }
        return true;
    }

    /**
     * 生成一个数据库条目, 子类可以修改
     */
    protected IntrusionRecord createDbItem() {
        return new IntrusionRecord();
    }

    /**
     * 填充数据库条目
     */
    protected void fillDbItem(IntrusionRecord dbItem) {
        dbItem.setFilePath(originFile.getAbsolutePath());
        // Only the file name is stored; getPrivacyFile resolves it against the storage's intrusion
        // directory.
        dbItem.setEncryptedPath(privacyFile.getName());
        dbItem.setAppName(header.getSignature());
        dbItem.setFileSize(header.getFileSize());
        dbItem.setImportTime(header.getEncryptTime());
        dbItem.setState(header.getPhotoFlag());
        // The record's order is the attempt count chosen in readOriginFile.
        dbItem.setOrder(header.getAttemptCount());
        dbItem.setSdCardId(storage.getStorageId());
    }

    /**
     * 生成一个IntruderHeader，子类可以修改
     */
    protected IntruderHeader createHeader() {
        return new IntruderHeader();
    }

    /**
     * 填充IntruderHeader
     */
    protected void fillImageInfo() {
        IntruderHeader header = this.header;
        // Called after readOriginFile has built body; with no thumbnail this value is left unset.
        if (body != null) {
            header.setTime(body.length);
        }
        // Same rotation that loadThumbnail passes to the resizer: 270 with a front camera, 90
        // otherwise.
        int degree = CameraUtils.hasFrontCamera() ? 270 : 90;
        header.setPhotoWidth(degree);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; if decoding fails,
        // BitmapFactory sets outWidth and outHeight to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originFile.getAbsolutePath(), options);
        header.setPhotoHeight(options.outWidth);
        header.setRotation(options.outHeight);
    }

    /**
     * 写入备份文件，子类可以修改
     */
    protected boolean writeBackupFile(File file) {
        assert (headerBytes != null);
        RandomAccessFile backup = null;
        try {
            backup = new RandomAccessFile(file, "rw");
            // Backup layout is the header at 0, the encrypted head at PADDED_LENGTH and the
            // thumbnail right after it; unlike the container, it has no magic bytes.
            writeBytes(backup, 0, headerBytes);
            writeBytes(backup, SafeBoxConfig.PADDED_LENGTH, encryptedHead);
            if (body != null) {
                writeBytes(backup, (int) (SafeBoxConfig.PADDED_LENGTH + header.getAesLength()), body);
            }
            backup.close();

        } catch (Exception ex) {

            return false;
        } finally {

            // On the success path the file is already closed; closing again has no effect, and
            // close errors are ignored.
            if (backup != null) {
                try {
                    backup.close();


                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 读备份文件，子类可以修改
     */
    protected boolean readBackupFile(File file) {
        RandomAccessFile backup = null;
        try {
            backup = new RandomAccessFile(file, "r");
            // Exactly PADDED_LENGTH bytes are required, so a backup cut off inside the header slot
            // fails here.
            headerBytes = readNBytes(backup, 0, SafeBoxConfig.PADDED_LENGTH);
            header = deserializeHeader(headerBytes);

            // readMaxNBytes tolerates a backup that ends early in the encrypted head, giving a
            // shorter array or null.
            encryptedHead = readMaxNBytes(backup, SafeBoxConfig.PADDED_LENGTH, (int) header.getAesLength());

            if (needsDecrypt && encryptedHead != null) {
                plainHead = decrypt(encryptedHead, getSecureKey());
            }

            // The body must be complete; a backup truncated in the thumbnail throws here and the
            // method returns false, which readPrivacyBody answers by deleting the backup.
            body = readNBytes(backup, (int) (SafeBoxConfig.PADDED_LENGTH + header.getAesLength()), getBodyLength());

        } catch (Exception ex) {

            return false;
        } finally {

            if (backup != null) {
                try {
                    backup.close();

                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 写入隐私文件，子类可以修改
     */
    protected boolean writePrivacyFile(File file) {
        assert (file.exists());
        assert (headerBytes != null);
        assert (header != null);
        RandomAccessFile privacy = null;
        try {
            privacy = new RandomAccessFile(file, "rw");
            // Container layout is the magic bytes at 0, the header at KEY_LENGTH, the encrypted
            // head at the header's AES offset and the thumbnail right after it; bytes of the
            // renamed original outside these ranges are left in place.
            writeBytes(privacy, 0, SafeBoxConfig.KEY);
            writeBytes(privacy, SafeBoxConfig.KEY_LENGTH, headerBytes);
            writeBytes(privacy, (int) header.getAesOffset(), encryptedHead);
            if (body != null) {
                writeBytes(privacy, (int) (header.getAesOffset() + header.getAesLength()), body);
            }

            privacy.close();

        } catch (Exception ex) {

            return false;
        } finally {

            if (privacy != null) {
                try {
                    privacy.close();

                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 读取隐私文件，子类可以修改
     */
    protected boolean readPrivacyFile(File file) {
        RandomAccessFile privacy = null;
        try {
            privacy = new RandomAccessFile(file, "r");
            byte[] magic = readNBytes(privacy, 0, SafeBoxConfig.KEY_LENGTH);

            // A file without the magic bytes is not a container and is rejected without reading
            // further.
            if (!Arrays.equals(magic, SafeBoxConfig.KEY)) {
                Log.d(TAG, "magic bytes mismatch.");
                return false;
            }

            headerBytes = readMaxNBytes(privacy, SafeBoxConfig.KEY_LENGTH, SafeBoxConfig.PADDED_LENGTH);
            header = deserializeHeader(headerBytes);

            // Unlike the backup path, the encrypted head here must be present in full.
            encryptedHead = readNBytes(privacy, (int) header.getAesOffset(), (int) header.getAesLength());

            if (needsDecrypt && encryptedHead != null) {
                plainHead = decrypt(encryptedHead, getSecureKey());
            }
            body = readNBytes(privacy, getHeadLength(), getBodyLength());
        } catch (Exception ex) {
            return false;
        } finally {
            if (privacy != null) {
                try {
                    privacy.close();

                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 读取主体内容在隐私文件中的偏移，子类可以修改
     */
    protected int getHeadLength() {
        // Returns 0 until a header is loaded; otherwise it returns the header's encrypt file size,
        // truncated to int.
        return (header == null ? 0 : (int) header.getEncryptFileSize());
    }

    /**
     * 读取主体内容长度， 子类可以修改
     */
    protected int getBodyLength() {
        // fillImageInfo stores the thumbnail length as the header's time.
        return (header == null ? 0 : (int) header.getTime());
    }

    /**
     * 读取外部文件，子类可以修改
     */
    protected boolean readOriginFile(File file, FilePathHolder sourcePath) {
        // The thumbnail is made before the header exists; fillImageInfo later records its length.
        body = createThumbnail(file.getAbsolutePath());
        ContentResolver contentResolver = context.getContentResolver();
        RandomAccessFile origin = null;
        try {
            origin = new RandomAccessFile(file, "r");
            header = createHeader();
            header.setFileSize(origin.length());
            header.setEncryptTime(System.currentTimeMillis());
            header.setSignature(sourcePath.getPath());
            // The attempt count is one above the highest order already stored, so each new record
            // sorts after existing ones; fillDbItem copies it into the record's order.
            header.setAttemptCount(IntrusionRecordDao.queryMaxOrder(contentResolver) + 1);
            header.setPhotoFlag(0);
            String storid = originFile.getAbsolutePath();
            // Needs originFile and storage already set, as encryptFile does before calling this.
            // It stores the path relative to the storage root; for example, root /mnt/sd and file
            // /mnt/sd/a/b.jpg give /a/b.jpg.
            storid = storid.replace(storage.getRootPath(), "");
            header.setOriginPath(storid);
            // Records the key id given to setSecureKey, or 0 when none was given.
            header.setFileTag(keyId);

            // At most 1024 bytes are encrypted; an empty original yields null, which skips
            // encryption and leaves the AES length unset.
            plainHead = readMaxNBytes(origin, 0, 1024);
            origin.close();
            if (plainHead != null) {
                encryptedHead = encrypt(plainHead, getSecureKey());
                header.setAesLength(encryptedHead.length);
            }
            fillImageInfo();
            // Serialized last so every field set above, including the image info, is included; a
            // header longer than PADDED_LENGTH fails here.
            headerBytes = serializeHeader(header);

        } catch (Exception ex) {
            Logger.errorWithThrowable(TAG,"readOriginFile", ex);
            assert (false);
            ex.printStackTrace();
            return false;
        } finally {
            if (origin != null) {
                try {
                    origin.close();

                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    // ===================== 缩略图 ===================
    protected byte[] createThumbnail(String pathName) {
        Bitmap thumbnail = loadThumbnail(pathName, CryptoParams.getInstance(this.context).getThumbnailWidth(),
                CryptoParams.getInstance(this.context).getThumbnailHeight());
        // 解码失败时不生成缩略图
        if (thumbnail == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50; the bitmap is recycled right after compression to release its
        // pixels, since only the bytes are kept.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        thumbnail.recycle();
        return baos.toByteArray();
    }

    protected Bitmap loadThumbnail(String path, int minWidth, int minHeight) {
        return ImageResizer.decodeSquareThumbnail(path, minWidth, minHeight,
                false, CameraUtils.hasFrontCamera() ? 270 : 90);
    }
    // ===================== 缩略图 end ===================

    // ============================读取隐私空间文件 返回缩略图==========================================================
    public byte[] readPrivacyBody(String filePath) {
        privacyFile = new File(filePath);
        backupFile = new File(filePath + ".backup");
        if (privacyFile.exists()) {
            // Only the thumbnail is needed, so the head is not decrypted and no key is required.
            needsDecrypt = false;
            // A backup means the last write may not have finished and holds the full data, so it
            // is read first; an unreadable backup is deleted and the container is read instead.
            if (backupFile.exists()) {
                if (!readBackupFile(backupFile)) {
                    backupFile.delete();
                    if (!readPrivacyFile(privacyFile)) {
                        return null;
                    }
                }
            } else if (!readPrivacyFile(privacyFile)) {
                return null;
            }
        } else {
            // A backup without its container is not read.
            return null;
        }
        return body;
    }

    protected boolean renameOriginToPrivacy() {
        assert (originFile != null);
        assert (privacyFile != null);

        // Any file already at the target is removed so the rename can take its name.
        if (privacyFile.exists()) {
            privacyFile.delete();
        }
        return originFile.renameTo(privacyFile);
    }

    //==================================================加密文件================================================================
    public void encryptFile(String sourcePath,
                            FilePathHolder sourcePathHolder) {

        this.sourcePath = sourcePathHolder;
        status = EncryptResult.Success;
        Logger.debug(TAG, String.format("start encrypt %s", sourcePath));

        originFile = new File(sourcePath);
        if (!originFile.exists()) {
            status = EncryptResult.FileNotFound;
            return;
        } else if (originFile.length() >= 2147483648L) {
            status = EncryptResult.FileIsTooLong;
            return;
        }

        storage = SafeBoxManager.getInstance(this.context).findBoxForFile(originFile);
        if (storage == null) {
            assert false;
            status = EncryptResult.InvalidStorage;
            return;
        }
        // A random UUID names both the container and its backup, so each encryption gets a fresh
        // name.
        UUID u = UUID.randomUUID();
        privacyFile = new File(storage.getIntruDir(), u.toString());
        backupFile = new File(storage.getIntruDir(), u.toString() + ".backup");
        notifyProgress(20);
        Logger.debug(TAG, "parse origin file.");
        if (readOriginFile(originFile, this.sourcePath)) {
            assert (header != null);
            assert (headerBytes != null);
        } else {
            status = EncryptResult.ReadOriginFileFailed;
            return;
        }
        Logger.debug(TAG, "write backup file.");
        // The backup is written before the rename, so if the process stops between the rename and
        // writePrivacyFile, restoreFile can rebuild the container's start from it.
        if (writeBackupFile(backupFile)) {
        } else {
            status = EncryptResult.WriteBackupFileFailed;
            return;
        }
        notifyProgress(40);

        Logger.debug(TAG, "rename orgin file to privacy file.");
        if (renameOriginToPrivacy()) {
        } else {
            // The original was not moved, so the backup is no longer needed.
            backupFile.delete();
            status = EncryptResult.RenameFailed;
            return;
        }
        notifyProgress(60);

        Logger.debug(TAG, "write privacy file.");
        // On failure the backup is kept, leaving restoreFile able to finish the container later.
        if (writePrivacyFile(privacyFile)) {
            backupFile.delete();
        } else {
            status = EncryptResult.WritePrivacyFileFailed;
            return;
        }
        notifyProgress(80);

        Logger.debug(TAG, "write privacy dbitem");
        notifyProgress(90);
        IntrusionRecord dbItem = createDbItem();
        fillDbItem(dbItem);
        ContentResolver contentResolver = context.getContentResolver();
        // A null Uri means the insert failed; the container stays on disk with no record.
        Uri uri = IntrusionRecordDao.insertRecord(contentResolver, dbItem);
        if (uri == null) {
            status = EncryptResult.InsertDbFailed;
            return;
        }
        // The record id is the numeric last segment of the returned Uri.
        recordId = ContentUris.parseId(uri);

        Logger.debug(TAG, "encrypt done.");
        notifyProgress(100);
    }

    /***
     * 根据指定的ID，查询到对应的记录
     *
     * @return true:ok, false:false
     */
    protected boolean queryDbItem() {
        ContentResolver contentResolver = this.context.getContentResolver();
        dbItem = IntrusionRecordDao.queryRecord(contentResolver, recordId);
        if (dbItem == null) {
            status = EncryptResult.QueryDbFailed;
            return false;
        }
        return true;
    }

    /***
     * 根据dbitem中的storage id, 查询到对应的sd卡
     *
     * @return true:ok, false:false
     */
    protected boolean resolveStorage() {
        // Reads dbItem, so it runs only after queryDbItem has succeeded.
        storage = SafeBoxManager.getInstance(this.context).findBoxById(dbItem.getSdCardId());
        if (storage == null) {
            status = EncryptResult.InvalidStorage;
            return false;
        }
        return true;
    }

    protected File getPrivacyFile() {
        return new File(storage.getIntruDir(), dbItem.getEncryptedPath());
    }

    protected File getBackupFile() {
        return new File(storage.getIntruDir(), dbItem.getEncryptedPath() + ".backup");
    }

    /**
     * 生成一个预览时用的缓存文件，子类可以覆写
     */
    protected File getPreviewFile() {
        assert (privacyFile != null);
        // Example: original photo.jpg and container …/uuid give …/uuid.jpg.
        String ext = MimeTypeUtil.getFileExtension(dbItem.getFilePath());
        if (TextUtils.isEmpty(ext)) {
            return privacyFile;
        } else {
            return new File(privacyFile.getAbsolutePath() + "." + ext);
        }
    }

    /**
     * 删除隐私文件、预览文件、备份文件及对应的数据库记录
     */
    public void deleteFile(long recordId) {
        status = EncryptResult.Success;
        this.recordId = recordId;
        Logger.debug(TAG, "delete start");
        // Both lookups set status themselves on failure, and && keeps resolveStorage from running
        // without a record.
        if (queryDbItem() && resolveStorage()) {
        } else {
            return;
        }
        Logger.debug(TAG, "parse privacy file.");
        privacyFile = getPrivacyFile();
        backupFile = getBackupFile();
        previewFile = getPreviewFile();

        // Files are removed only if present, and the record is deleted afterwards whether or not
        // these deletions succeeded.
        if (privacyFile.exists()) {
            privacyFile.delete();
        }
        if (previewFile.exists()) {
            previewFile.delete();
        }
        if (backupFile.exists()) {
            backupFile.delete();
        }

        ContentResolver contentResolver = context.getContentResolver();
        IntrusionRecordDao.deleteRecord(contentResolver, recordId);
        notifyProgress(100);
    }


    /**
     * 准备需要预览的文件
     */
    public String preparePreview(long recordId) {
        status = EncryptResult.Success;
        this.recordId = recordId;
        Logger.debug(TAG, "preparePreview start");
        if (queryDbItem() && resolveStorage()) {
        } else {
            return null;
        }
        Logger.debug(TAG, "parse privacy file.");
        privacyFile = getPrivacyFile();
        if (privacyFile.exists() && privacyFile.isFile()) {
        } else {
            status = EncryptResult.FileNotFound;
            return null;
        }
        // Uses the current needsDecrypt, so the secure key must be set unless this instance
        // already ran readPrivacyBody.
        if (!readPrivacyFile(privacyFile)) {
            status = EncryptResult.ReadPrivacyFileFailed;
            return null;
        }

        // The photo flag starts at 0 in readOriginFile and is set to 1 here.
        header.setPhotoFlag(1);
        try {
            // headerBytes is regenerated because writePrivacyFile writes those bytes rather than
            // header.
            headerBytes = serializeHeader(header);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (writePrivacyFile(privacyFile)) {
            // 只更新状态，不删除
        } else {
            status = EncryptResult.WritePrivacyFileFailed;
            return null;
        }
        return null;
    }


    // ============================文件恢复操作===============================================
    public void restoreFile(long recordId) {

        status = EncryptResult.Success;
        this.recordId = recordId;
        if (queryDbItem() && resolveStorage()) {
        } else {
            return;
        }
        notifyProgress(20);
        privacyFile = getPrivacyFile();

        backupFile = getBackupFile();
        previewFile = getPreviewFile();

        // A preview copy is first moved back to the container name; when the original had no
        // extension, the preview is the container itself and nothing moves.
        if (previewFile.exists() && !previewFile.equals(privacyFile)) {
            if (!previewFile.renameTo(privacyFile)) {
                status = EncryptResult.RenamePreviewFailed;
                return;
            }
        }

        if (privacyFile.exists() && privacyFile.isFile()) {
        } else {
            status = EncryptResult.FileNotFound;
            return;
        }

        // Without a backup the container is taken as complete, and status stays Success.
        if (backupFile.exists()) {
        } else {
            return;
        }
        // Rewrites the container's start from the backup and deletes the backup only when that
        // write succeeds.
        if (readBackupFile(backupFile)) {
        } else {
            status = EncryptResult.ReadBackupFileFailed;
            return;
        }
        if (writePrivacyFile(privacyFile)) {
            backupFile.delete();
        } else {
            status = EncryptResult.WritePrivacyFileFailed;
            return;
        }
    }

    /**
     * Static lookup of just the header, preferring the backup as readPrivacyBody does; it touches
     * no instance state.
     */
    public static IntruderHeader readHeaderFromFile(String filePath) {
        File backupFile = new File(filePath + ".backup");
        if (backupFile.exists()) {
            RandomAccessFile backup = null;
            try {
                backup = new RandomAccessFile(backupFile, "r");
                // The backup's header starts at offset 0; an empty backup gives null input, which
                // throws and falls through to the container.
                IntruderHeader header = deserializeHeader(readMaxNBytes(backup, 0, SafeBoxConfig.PADDED_LENGTH));
                // A header that deserializes as null marks the backup as unusable, so it is
                // deleted.
                if (header == null) {
                    backupFile.delete();
                } else {
                    return header;
                }
            } catch (Exception e) {
                // 备份文件不可用时改读隐私文件
            } finally {
                if (backup != null) {
                    try {
                        backup.close();

                    } catch (Exception e) {
                    }
                }
            }
        }

        RandomAccessFile privacy = null;
        try {
            File file = new File(filePath);
            privacy = new RandomAccessFile(file, "r");
            byte[] magic = readNBytes(privacy, 0, SafeBoxConfig.KEY_LENGTH);

            // A file without the magic bytes yields null.
            if (!Arrays.equals(magic, SafeBoxConfig.KEY)) {
                Log.d(TAG, "magic bytes mismatch.");
                return null;
            }

            byte[] headerBytes = readMaxNBytes(privacy, SafeBoxConfig.KEY_LENGTH, SafeBoxConfig.PADDED_LENGTH);
            IntruderHeader header = deserializeHeader(headerBytes);
            return header;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (privacy != null) {
                try {
                    privacy.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

}
