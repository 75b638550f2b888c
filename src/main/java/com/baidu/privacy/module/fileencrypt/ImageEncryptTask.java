/*
 * Encrypts images through BaseEncryptTask and keeps a small JPEG thumbnail next to the encrypted
 * data, so it can be read back without decrypting. parseOriginFile builds the thumbnail, and
 * onHeaderPrepared stores its length plus the image's rotation and pixel size in an
 * ImageEncryptHeader. The privacy file holds StrongBoxConfig.KEY at 0, the serialized header at
 * KEY_LENGTH, the encrypted body at the header's AES offset and the thumbnail after it. The backup
 * file holds the header at 0, the body at PADDED_LENGTH and the thumbnail after the body.
 * readThumbnail reads back only those parts for a given path.
 */
package com.baidu.privacy.module.fileencrypt;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.baidu.privacy.common.StrongBoxConfig;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.ImageEncryptHeader;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class ImageEncryptTask extends BaseEncryptTask {
    private static String TAG3 = ImageEncryptTask.class.getSimpleName();
    /**
     * JPEG bytes, or null when the image could not be decoded. When null, no thumbnail is written
     * and its length is not set in the header.
     */
    protected byte[] thumbnail;

    public ImageEncryptTask(Context context) {
        super(context);
    }

    @Override
    protected FileEntity createDbItem() {
        FileEntity image = new FileEntity();
        image.setType(FileCategory.IMAGE);
        return image;
    }

    @Override
    protected void deleteMediaStoreEntry() {
        // Runs only when spaceInfo has a non-negative id. The MediaStore row is found by matching
        // its DATA column to the original file's absolute path, and only the first match is
        // removed.
        if (spaceInfo != null && spaceInfo.getId() >= 0) {
            long id = -1;
            String[] projection = new String[] { BaseColumns._ID };
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.getContentUri("external"),
                    projection,
                    MediaStore.MediaColumns.DATA + " = ?",
                    new String[] { originFile.getAbsolutePath() }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(cursor
                            .getColumnIndex(BaseColumns._ID));
                }
                cursor.close();

                // An id of zero or less means no row was found. After deleting, observers of the
                // images URI are notified.
                if (id > 0) {
                    context.getContentResolver().delete(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            BaseColumns._ID + "=?",
                            new String[] { String.valueOf(id) });
                    context.getContentResolver().notifyChange(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
                }
            }
        }
    }

    @Override
    protected BaseEncryptHeader createHeader() {
        return new ImageEncryptHeader();
    }

    @Override
    protected void onHeaderPrepared() {
        super.onHeaderPrepared();

        if (header instanceof ImageEncryptHeader) {
            ImageEncryptHeader imageHeader = (ImageEncryptHeader) header;
            // The thumbnail length stays unset when there is no thumbnail.
            if (thumbnail != null) {
                imageHeader.setThumbLength(thumbnail.length);
            }
            imageHeader.setOrientation(ImageResizer.readExifRotation(originFile
                    .getAbsolutePath()));
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            // Decodes only the bounds, so width and height are read without loading the pixels.
            outOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originFile.getAbsolutePath(), outOptions);
            imageHeader.setWidth(outOptions.outWidth);
            imageHeader.setHeight(outOptions.outHeight);
        }
    }

    @Override
    protected boolean writeBackupFile(File file) {
        assert serializedHeader != null;

        RandomAccessFile imageFile = null;
        try {
            imageFile = new RandomAccessFile(file, "rw");
            // The backup layout puts the header at 0, the body at PADDED_LENGTH and the thumbnail
            // at PADDED_LENGTH plus the AES length. For example, with PADDED_LENGTH P and a
            // 4096-byte body, the thumbnail starts at P + 4096.
            writeFileBytes(imageFile, 0, serializedHeader);
            writeFileBytes(imageFile, StrongBoxConfig.PADDED_LENGTH,
                    encryptedBody);
            if (thumbnail != null) {
                writeFileBytes(imageFile,
                        (int) (StrongBoxConfig.PADDED_LENGTH + header
                                .getAesLength()), thumbnail);
            }
            imageFile.close();

            return true;
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG3, "writeBackupFile", e);
            return false;
        } finally {
            if (imageFile != null) {
                try {
                    imageFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected boolean readBackupFile(File file) {
        RandomAccessFile imageFile = null;

        try {
            imageFile = new RandomAccessFile(file, "r");
            // The header is read first because it gives the body length and the thumbnail length
            // used below.
            serializedHeader = readExactBytes(imageFile, 0,
                    StrongBoxConfig.PADDED_LENGTH);
            header = deserializeHeader(serializedHeader);
            encryptedBody = readFileBytes(imageFile,
                    StrongBoxConfig.PADDED_LENGTH, (int) header.getAesLength());

            // When aesEnabled is false the body is read but not decrypted, since readThumbnail
            // needs only the thumbnail.
            if (aesEnabled) {
                if (encryptedBody != null) {
                    headBytes = aesDecrypt(encryptedBody, getKey());
                }
            }

            // The thumbnail is located from the end of the body, matching writeBackupFile, not
            // from the header's thumbnail offset. restorePrivacyFile() gives its length.
            thumbnail = readExactBytes(imageFile, (int) (StrongBoxConfig.PADDED_LENGTH + header.getAesLength()), restorePrivacyFile());

            return true;
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG3, "readBackupFile", e);
            return false;
        } finally {
            if (imageFile != null) {
                try {
                    imageFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected boolean writePrivacyFile(File file) {
        assert file.exists();
        assert serializedHeader != null;
        assert header != null;
        
        RandomAccessFile imageFile = null;
        try {
            imageFile = new RandomAccessFile(file, "rw");
            // The privacy layout puts the KEY bytes first and the header right after them. The
            // body goes at the header's AES offset and the thumbnail directly after the body.
            writeFileBytes(imageFile, 0, StrongBoxConfig.KEY);
            writeFileBytes(imageFile, StrongBoxConfig.KEY_LENGTH,
                    serializedHeader);
            writeFileBytes(imageFile, (int) (header.getAesOffset()),
                    encryptedBody);
            if (thumbnail != null) {
                writeFileBytes(imageFile, (int) (header.getAesOffset() + header.getAesLength()), thumbnail);
            }
            imageFile.close();

            return true;
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG3, "writePrivacyFile", e);
            return false;
        } finally {
            if (imageFile != null) {
                try {
                    imageFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected boolean readPrivacyFile(File file) {
        RandomAccessFile imageFile = null;

        try {
            imageFile = new RandomAccessFile(file, "r");
            byte[] magicBytes = readExactBytes(imageFile, 0,
                    StrongBoxConfig.KEY_LENGTH);
            // Files that do not start with the KEY bytes are rejected before any header is parsed.
            if (!Arrays.equals(magicBytes, StrongBoxConfig.KEY)) {
                Log.d(TAG3, "magic bytes mismatch.");
                return false;
            }

            serializedHeader = readFileBytes(imageFile,
                    StrongBoxConfig.KEY_LENGTH, StrongBoxConfig.PADDED_LENGTH);
            header = deserializeHeader(serializedHeader);
            encryptedBody = readExactBytes(imageFile,
                    (int) (header.getAesOffset()), (int) (header.getAesLength()));

            if (aesEnabled) {
                if (encryptedBody != null) {
                    headBytes = aesDecrypt(encryptedBody, getKey());
                }
            }

            // Only image headers carry thumbnail fields, so any other header fails here, before
            // the casts in computeFileTag and restorePrivacyFile.
            if (!(header instanceof ImageEncryptHeader)) {
                return false;
            }
            // computeFileTag() gives the thumbnail offset and restorePrivacyFile() gives its
            // length, both taken from the header.
            thumbnail = readExactBytes(imageFile, computeFileTag(), restorePrivacyFile());

            return true;
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG3, "readPrivacyFile", e);
            return false;
        } finally {
            if (imageFile != null) {
                try {
                    imageFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the thumbnail offset from the header, or 0 when no header is loaded. The header must
     * be an ImageEncryptHeader.
     */
    protected int computeFileTag() {
        return (header == null) ? 0 : (int) (((ImageEncryptHeader) header).getThumbOffset());
    }

    /**
     * Returns the thumbnail length from the header, or 0 when no header is loaded.
     */
    protected int restorePrivacyFile() {
        return (header == null) ? 0 : (int) (((ImageEncryptHeader) header).getThumbLength());
    }

    @Override
    protected boolean parseOriginFile(File originFile) {
        // The thumbnail is built from the original before the base class parses it.
        thumbnail = resolveOriginPath(originFile.getAbsolutePath());
        return super.parseOriginFile(originFile);
    }

    protected byte[] resolveOriginPath(String realPath) {
    	 // Decodes a sampled bitmap at the CryptoParams thumbnail size and compresses it to JPEG
    	 // at quality 50, recycling the bitmap once its bytes are taken. Returns null when
    	 // decoding fails.
    	 Bitmap bitmap = decodeThumbnail(realPath,CryptoParams.getInstance(context).getThumbWidth(),CryptoParams.getInstance(context).getThumbHeight());
         byte[] thumbBuffer;
         if (bitmap == null) {
             thumbBuffer = null;
         } else {
             ByteArrayOutputStream stream = new ByteArrayOutputStream();
             bitmap.compress(Bitmap.CompressFormat.JPEG,50, stream);
             bitmap.recycle();
             thumbBuffer = stream.toByteArray();
         }
         return thumbBuffer; 
    }
    
    protected Bitmap decodeThumbnail(String realPath, int width, int height) {
        // Decoded through ImageResizer at the requested size and rotated by the degrees
        // ImageResizer.getRotationDegrees reports for the path.
        Bitmap bitmap = ImageResizer.decodeSampledBitmap(realPath, width, height, false, ImageResizer.getRotationDegrees(realPath));
        return bitmap;
    }

    public byte[] readThumbnail(String privacyFilePath) {
        // The backup is expected at the privacy path plus ".backup".
        privacyFile = new File(privacyFilePath);
        backupFile = new File(privacyFilePath + ".backup");
        if (privacyFile.exists()) {
            // Decryption is switched off because only the thumbnail is wanted. A readable backup
            // is preferred, and an unreadable one is deleted so the privacy file is read instead.
            // Returns null when the file is missing or neither file can be read.
            aesEnabled = false;
            if (backupFile.exists()) {
                if (!readBackupFile(backupFile)) {
                    backupFile.delete();
                    if (!readPrivacyFile(privacyFile)) {
                        return null;
                    }
                }
            } else {
                if (!readPrivacyFile(privacyFile)) {
                    return null;
                }
            }

            return thumbnail;
        }
        return null;
    }
}
