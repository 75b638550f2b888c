package com.baidu.privacy.module.fileencrypt;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import com.baidu.privacy.common.StrongBoxConfig;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.modal.encryptfile.data.AudioEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Audio file task
 */
public class AudioEncryptTask extends BaseEncryptTask {
    private static final String TAG = AudioEncryptTask.class.getSimpleName();

    public AudioEncryptTask(Context context) {
        super(context);
    }

    /**
     * Records made by this task are tagged as AUDIO and use an AudioEncryptHeader.
     */
    @Override
    protected FileEntity createDbItem() {
        FileEntity audioInfo = new FileEntity();
        audioInfo.setType(FileCategory.AUDIO);
        return audioInfo;
    }

    @Override
    protected BaseEncryptHeader createHeader() {
        return new AudioEncryptHeader();
    }

    @Override
    protected void deleteMediaStoreEntry() {
        // Skipped when there is no media record or its id is not positive. notifyChange lets
        // observers of audio listings refresh.
        if (spaceInfo != null && spaceInfo.getId() > 0) {
            context.getContentResolver().delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(spaceInfo.getId())});
            context.getContentResolver().notifyChange(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        }
    }

    /**
     * Expected layout: KEY_LENGTH magic bytes at offset 0, then PADDED_LENGTH header bytes, then
     * an AES block at the offset and length the header gives. Returns false on a short read, a
     * magic, tag or header-type mismatch, or any exception. The file is closed in every case.
     */
    @Override
    protected boolean readPrivacyFile(File file) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            byte[] magic = readExactBytes(raf, 0, StrongBoxConfig.KEY_LENGTH);
            if (magic == null) {
                return false;
            }

            //二进制解析文件结构，找到header
            if (!Arrays.equals(magic, StrongBoxConfig.KEY)) {
                Log.d(TAG, "magic bytes mismatch.");
                return false;
            }

            serializedHeader = readFileBytes(raf,
                    StrongBoxConfig.KEY_LENGTH,//偏移
                    StrongBoxConfig.PADDED_LENGTH);

            if (serializedHeader == null) {
                return false;
            }
            header = deserializeHeader(serializedHeader);
            if (header.getFileTag() != this.fileTag) {
                Logger.debug(TAG, "file tag mismatch");
                return false;
            }

            // A header of another type is rejected even when the magic and tag match.
            if (header instanceof AudioEncryptHeader) {
                // The offset and length are narrowed to int, so values above 2^31-1 do not survive
                // the cast.
                encryptedBody = readExactBytes(raf, (int) header.getAesOffset(),
                        (int) header.getAesLength());
                // If AES is disabled or the block is missing, headBytes is left unchanged
                // and the method still returns true.
                if (aesEnabled && encryptedBody != null) {
                    //aes 控制，可以控制文件是否参与 ase 加密
                    headBytes = aesDecrypt(encryptedBody, getKey());
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "readPrivacyFile", e);
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e1) {
                }
            }
        }
    }

    /**
     * Assumes header came from createHeader(), so the cast to AudioEncryptHeader holds.
     */
    @Override
    protected void onHeaderPrepared() {
        super.onHeaderPrepared();
        if (spaceInfo != null) {
            ((AudioEncryptHeader) header).setDuration(spaceInfo.getDuration());//获取时长
        }
    }
}
