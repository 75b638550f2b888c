/*
 * Adapts the image encryption task to video by overriding its hooks. It stores entities as VIDEO,
 * builds a VideoEncryptHeader, records the duration and thumbnail length in it, and removes the
 * source video from the MediaStore. readPrivacyFile reverses the layout: it checks the key bytes,
 * deserializes the header, reads the AES region, then reads the thumbnail at the offset and length
 * that computeFileTag and restorePrivacyFile take from the header. Fields such as header,
 * thumbnail, spaceInfo and originFile are inherited.
 */
package com.baidu.privacy.module.fileencrypt;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.baidu.privacy.common.StrongBoxConfig;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.VideoEncryptHeader;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Video encrypted file task, extends {@link ImageEncryptTask}
 */
public class VideoEncryptHandler extends ImageEncryptTask {
    private static final String TAG4 = VideoEncryptHandler.class.getSimpleName();

    public VideoEncryptHandler(Context context) {
        super(context);
    }

    @Override
    protected FileEntity createDbItem() {
        FileEntity videoEntity = new FileEntity();
        videoEntity.setType(FileCategory.VIDEO);
        return videoEntity;
    }

    /**
     * Looks up the video row by its file path, deletes it by id and notifies observers of the
     * video content URI. Nothing happens when spaceInfo is missing or has a negative id, when no
     * cursor or no row comes back, or when the id found is not positive.
     */
    @Override
	protected void deleteMediaStoreEntry() {
        // if no valid video information, do not delete it from
        // the media store
        if (spaceInfo == null || spaceInfo.getId() < 0)
            return;

        String[] cols = new String[] {
            MediaStore.Video.Media._ID, };
        ContentResolver cr = context.getContentResolver();
        Uri url = MediaStore.Video.Media.getContentUri("external");
        Cursor cursor = cr.query(url, cols, "_data = ?", new String[] {
            originFile.getAbsolutePath()
        }, null);

        if (cursor != null) {
            long id = -1;
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex(cols[0]));
            }
            cursor.close();
            if (id > 0) {
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media._ID + "=?", new String[] {
                            String.valueOf(id)
                        });
                context.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
            }
        }
    }

    @Override
    protected BaseEncryptHeader createHeader() {
        return new VideoEncryptHeader();
    }

    @Override
    protected void onHeaderPrepared() {
        super.onHeaderPrepared();
        VideoEncryptHeader videoHeader = (VideoEncryptHeader) header;
        if (spaceInfo != null) {
            videoHeader.setDuration(spaceInfo.getDuration());
        }
        if (thumbnail != null) {
            videoHeader.setThumbLength(thumbnail.length);
        }
    }

    @Override
    protected int restorePrivacyFile() {
        if (header == null) {
            return 0;
        } else {
            return (int) ((VideoEncryptHeader) header).getThumbLength();
        }
    }

    @Override
    protected int computeFileTag() {
        if (header == null) {
            return 0;
        } else {
            VideoEncryptHeader videoHeader = null;
            try {
                videoHeader = ((VideoEncryptHeader) header);
            } catch (ClassCastException classEX) {
                classEX.printStackTrace();
            }

            return (int)videoHeader.getThumbOffset();
        }
    }

    @Override
    public Bitmap decodeThumbnail(String fileName, int width, int height) {
        if (width <= 0 || height <= 0)
            return null;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileName,
                MediaStore.Video.Thumbnails.MINI_KIND);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    @Override
    protected boolean readPrivacyFile(File tempPrivacyFile) {
        boolean result = false;
        RandomAccessFile fs = null;
        try {
            fs = new RandomAccessFile(tempPrivacyFile, "r");
            byte[] flagBuffer = readExactBytes(fs, 0, StrongBoxConfig.KEY_LENGTH);
            if (!Arrays.equals(flagBuffer, StrongBoxConfig.KEY)) {
                Log.d(TAG4, "magic bytes mismatch.");
                return false;
            }
            serializedHeader = readFileBytes(fs, StrongBoxConfig.KEY_LENGTH, StrongBoxConfig.PADDED_LENGTH);
            header = deserializeHeader(serializedHeader);

            if (header instanceof VideoEncryptHeader) {
                encryptedBody = readExactBytes(fs, (int)header.getAesOffset(), (int)header.getAesLength());
                // The body is decrypted into headBytes only when AES is enabled and the read
                // returned bytes; otherwise headBytes keeps its earlier value.
                if (aesEnabled && encryptedBody != null) {
                    headBytes = aesDecrypt(encryptedBody, getKey());
                }

                int thumbOffset = computeFileTag();
                int thumbSize = restorePrivacyFile();
                thumbnail= readExactBytes(fs, thumbOffset, thumbSize);
                result = true;
            }

        } catch (Exception e) {
            Logger.errorWithThrowable(TAG4, "readPrivacyFile",e);
        } finally {
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e) {

            }
        }

        return result;
    }
}
