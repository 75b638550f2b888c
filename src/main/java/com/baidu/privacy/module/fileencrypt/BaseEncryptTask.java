/*
 * Hides a file by AES-encrypting only its first 1024 bytes in place, restores it later, and keeps
 * a backup so that an interrupted run can be recovered. Encryption reads the head and builds a
 * serialized header in memory. It then writes a backup of the header and encrypted head, renames
 * the original into the box, and overwrites the file's start with magic bytes, the header and the
 * encrypted head; the media-store entry is dropped and a database row is added. Decrypt, preview
 * and cancel preview start from that row, prefer the backup when one exists, and write the plain
 * head back while cutting the file to its recorded size. Steps pass data through the instance
 * fields and report failure through result. A key must be set first, because the instance reads
 * compare the header's file tag and AES uses that key.
 */
package com.baidu.privacy.module.fileencrypt;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.privacy.common.StrongBoxConfig;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.util.AesUtils;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MimeTypeUtil;
import com.baidu.privacy.util.StorageUtil;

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
 * Every public operation overwrites the shared fields and result, so an instance runs one
 * operation at a time and result describes the last call.
 */
public abstract class BaseEncryptTask {
	private static final String TAG = BaseEncryptTask.class.getSimpleName();

	protected Context context;
	/**
	 * Set to true by the constructor; the read paths decrypt the stored head only while this is
	 * true.
	 */
	protected boolean aesEnabled; // 控制AES加密过程的开关
	protected UUID fileUuid; // 随机生成的UUID
	/**
	 * Written into each header and compared on every instance read, so a file written under a
	 * different key is rejected before any AES work.
	 */
	protected long fileTag; // 由密钥计算出的文件标记
	/**
	 * Only used to fill the database duration; when null, the duration stored is 0.
	 */
	protected EncryptListener spaceInfo;
	private ProgressCallback progressListener;

	// encrypt和decrypt传入参数 或内部变量
	protected long fileId; // 解密使用，数据库字段
	protected FileEntity dbItem; // 解密使用
	protected File originFile; // 原始文件
	protected File privacyFile; // 加密时根据UUID生成的隐私文件
	protected File backupFile; // 加密时根据UUID生成，处理完成后删除.
	protected File displayFile; // 用来预览明文.
	protected EncryptFile storage; // 存放加密文件的存储

	// 执行加密或解密的过程数据
	protected BaseEncryptHeader header;
	/**
	 * Plain head of the file, at most 1024 bytes, filled by parseOriginFile or by decrypting
	 * encryptedBody.
	 */
	protected byte[] headBytes; // 准备AES的数据
	protected byte[] key; // 密钥
	/**
	 * AES form of headBytes; its length is stored in the header as the aes length and used to read
	 * it back.
	 */
	protected byte[] encryptedBody; // 备份文件或隐私文件的body
	protected byte[] serializedHeader; // 处理header时，生成的数据.

	// Task执行结果
	protected EncryptResult result;

	public EncryptResult getResult() {
		return result;
	}

	/**
	 * Starts with result Success and fileTag 0; the tag only becomes meaningful after setKey or
	 * setKeyAndTag.
	 */
	protected BaseEncryptTask(Context context) {
		this.context = context;
		aesEnabled = true;
		fileId = -1;
		result = EncryptResult.Success;
		fileTag = 0;
	}

	/**
	 * Does nothing without a listener; the steps report 20, 40, 60, 80, 90 and 100.
	 */
	protected void reportProgress(int progress) {
		if (progressListener != null) {
			progressListener.onProgress(progress);
		}
	}

	// aes解密 加密数据，密钥，输出原始数据.
	protected static byte[] aesDecrypt(byte[] input, byte[] aesKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return AesUtils.decrypt(aesKey, input);
	}

	// aes加密 原始数据，密钥，输出AES加密数据.
	protected static byte[] aesEncrypt(byte[] input, byte[] aesKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return AesUtils.encrypt(aesKey, input);
	}

	// 序列化 输入Header，输出序列化数据. 超长时抛出IOException.
	protected static byte[] serializeHeader(BaseEncryptHeader header)
			throws IOException {
		byte[] result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(
				StrongBoxConfig.PADDED_LENGTH);
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);

		objectOutputStream.writeObject(header);
		result = baos.toByteArray();

		// Both file layouts reserve PADDED_LENGTH bytes for the header, and the backup stores the
		// encrypted head right at PADDED_LENGTH, so a longer header would overlap it.
		if (result.length > StrongBoxConfig.PADDED_LENGTH) {
			throw new IOException("serialize header is too long.");
		}

		return result;
	}

	// 反序列化 输入数据，输出Header. 可能为null.
	protected static BaseEncryptHeader deserializeHeader(byte[] input)
			throws IOException, ClassNotFoundException {
		BaseEncryptHeader result = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(input);
		ObjectInputStream objectInputStream = new ObjectInputStream(bais);

		// Reads a single object, so padding or body bytes after it are ignored; any other object
		// type fails the cast.
		result = (BaseEncryptHeader) objectInputStream.readObject();

		return result;
	}

	// 辅助方法，从某一个offset读取最多length个字节. 输入一个offset和length限制，读取数据时不一定能达到这个最大值.
	// 返回的数据为null或者长度不超过length.
	protected static byte[] readFileBytes(RandomAccessFile file, int offset,
			int length) throws IOException {
		// Example: a 500-byte file with offset 0 and length 1024 gives maxLen 500, so 500 bytes
		// are read; an offset past the end gives a negative length and null.
		int maxLen = (int) (file.length() - offset);
		int readLen = maxLen <= length ? maxLen : length;
		return readExactBytes(file, offset, readLen);
	}

	// 辅助方法,一定会读取length个字节,读不够时抛出IOException; length<=0时返回null.
	protected static byte[] readExactBytes(RandomAccessFile file, int offset,
			int length) throws IOException {
		byte[] result = null;

		if (length <= 0) {
			result = null;
		} else {
			file.seek(offset);
			result = new byte[length];
			int ready_read_len = length;
			// read can return fewer bytes than asked, so the loop keeps going; a return of -1 at
			// end of file becomes an IOException.
			while (ready_read_len > 0) {
				int len = file.read(result, length - ready_read_len,
						ready_read_len);
				if (len <= 0) {
					throw new IOException("readNBytes error.");
				}
				ready_read_len -= len;
			}
		}

		return result;
	}

	// 辅助方法,将数组全部写入
	protected static boolean writeFileBytes(RandomAccessFile file, int offset,
			byte[] data) throws IOException {
		// Null data means there is nothing to store, for example no encrypted head for an empty
		// file, and still counts as success; I/O errors propagate to the caller.
		if (data != null) {
			file.seek(offset);
			file.write(data, 0, data.length);
		}
		return true;
	}

	// 辅助方法，根据当前Entity数据，填充DbItem.
	protected void fillDbItem(FileEntity dbItem) {
		dbItem.setEncryptName(privacyFile.getName());
		dbItem.setOriginPath(originFile.getAbsolutePath());
		dbItem.setOriginSize(header.getFileSize());
		dbItem.setEncryptTime(header.getEncryptTime());
		dbItem.setSdcard(storage.getStorageId());
		if (spaceInfo != null) {
			dbItem.setDuration(spaceInfo.getDuration());
		} else {
			dbItem.setDuration(0L);
		}
	}

	protected abstract FileEntity createDbItem();

	protected abstract BaseEncryptHeader createHeader();

	protected void onHeaderPrepared() {
	}

	// 删除媒体库中记录
	protected void deleteMediaStoreEntry() {
		// Removes rows whose DATA column equals the original path, since that file now lives in
		// the box under another name.
		context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { originFile.getAbsolutePath() });
		context.getContentResolver().notifyChange(
				MediaStore.Files.getContentUri("external"), null);
	}

	//媒体库增加项
	protected void scanMediaFile(String filePath) {
		// Asks the media scanner to index the restored file again.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(filePath)));
		context.sendBroadcast(intent);
	}

	//写备份文件
	protected boolean writeBackupFile(File backupFile) {
		boolean result = false;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(backupFile, "rw");
			writeFileBytes(raf, 0, serializedHeader);
			writeFileBytes(raf, StrongBoxConfig.PADDED_LENGTH, encryptedBody);
			raf.close();
			raf = null;
			result = true;
		} catch (Exception e) {
			Logger.errorWithThrowable(TAG, "writeBackupFile", e);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

	//读备份文件
	protected boolean readBackupFile(File backupFile) {
		boolean result = false;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(backupFile, "r");
			// Reads up to PADDED_LENGTH bytes, which may include the start of the body;
			// deserialization stops after the header object.
			serializedHeader = readFileBytes(raf, 0, StrongBoxConfig.PADDED_LENGTH);
			if (serializedHeader == null) {
				return false;
			}
			header = deserializeHeader(serializedHeader);
			// A different tag means the file belongs to another key, so it is rejected before AES
			// is tried.
			if (header.getFileTag() != fileTag) {
				return false;
			}
			// An aes length of 0 makes readExactBytes return null, and then no decryption runs.
			encryptedBody = readExactBytes(raf, StrongBoxConfig.PADDED_LENGTH, (int)header.getAesLength());
			if (aesEnabled && encryptedBody != null) {
				headBytes = aesDecrypt(encryptedBody, getKey());
			}
			raf.close();
			raf = null;
			result = true;
		} catch (Exception e) {
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

	//写隐私文件
	protected boolean writePrivacyFile(File privacyFile) {
		boolean result = false;
		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(privacyFile, "rw");
			writeFileBytes(raf, 0, StrongBoxConfig.KEY);
			writeFileBytes(raf, StrongBoxConfig.KEY_LENGTH, serializedHeader);
			writeFileBytes(raf, (int)header.getAesOffset(), encryptedBody);
			raf.close();
			raf = null;
			result = true;
		} catch (Exception e) {
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e2) {
				}
			}
		}

		return result;
	}

	//读隐私文件
	protected boolean readPrivacyFile(File privacyFile) {
		boolean result = false;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(privacyFile, "r");
			//MAGIC BYTE
			byte[] magicBytes = readExactBytes(raf, 0, StrongBoxConfig.KEY_LENGTH);
			if (magicBytes == null) {
				return result;
			}
			// The magic bytes mark a box file; any other content is refused before
			// deserialization.
			if (!Arrays.equals(magicBytes, StrongBoxConfig.KEY)) {
				Log.d(TAG, "magic bytes mismatch.");
				return result;
			}
			serializedHeader = readFileBytes(raf, StrongBoxConfig.KEY_LENGTH, StrongBoxConfig.PADDED_LENGTH);
			if (serializedHeader == null) {
				return result;
			}
			header = deserializeHeader(serializedHeader);
			if (header.getFileTag() != fileTag) {
				Logger.debug(TAG, "file tag mismatch");
				return result;
			}
			// The body position comes from the header instead of a fixed offset.
			encryptedBody = readExactBytes(raf, (int)header.getAesOffset(), (int)header.getAesLength());
			if (aesEnabled && encryptedBody != null) {
				headBytes = aesDecrypt(encryptedBody, getKey());
			}
			raf.close();
			raf = null;
			result = true;
		} catch (Exception e) {
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e2) {
				}
			}
		}

		return result;
	}

	//写原始文件
	protected boolean writeOriginFile(File originFile) {
		boolean result = false;
		RandomAccessFile raf = null;

		try {
			raf = new RandomAccessFile(originFile, "rw");
			writeFileBytes(raf, 0, headBytes);
			raf.setLength(header.getFileSize());
			raf.close();
			raf = null;
			result = true;
		} catch (Exception e) {
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e2) {
				}
			}
		}

		return result;
	}

	//读原始文件
	protected boolean parseOriginFile(File originFile) {
		boolean result = false;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(originFile, "r");
			// The subclass supplies the concrete header type.
			header = createHeader();
			header.setFileSize(raf.length());
			header.setEncryptTime(System.currentTimeMillis());
			String originPath = this.originFile.getAbsolutePath();
			originPath.replace(storage.getRootPath(), "");
			header.setOriginPath(originPath);

			header.setFileTag(fileTag);
			// Only the first 1024 bytes are taken; a 5000-byte file yields a 1024-byte head and
			// keeps its other bytes on disk unchanged. An empty file yields null, so no aes length
			// is set.
			headBytes = readFileBytes(raf, 0, 1024);
			// The file is closed before the AES work, since only the head buffer is needed from
			// here on.
			raf.close();
			raf = null;
			if (headBytes != null) {
				encryptedBody = aesEncrypt(headBytes, getKey());
				header.setAesLength(encryptedBody.length);
			}
			// Hook runs before serialization so that fields a subclass adds to the header are
			// included.
			onHeaderPrepared();

			serializedHeader = serializeHeader(header);

			result = true;
		} catch (Exception e) {
			Logger.errorWithThrowable(TAG, "readOriginFile", e);
			// assert only acts when assertions are enabled; either way the method returns false.
			assert (false);
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e2) {
				}
			}
		}

		return result;
	}

	//文件改名为隐私文件
	protected boolean renameOriginToPrivacy() {
		return moveToPrivacyFile(originFile);
	}

	/**
	 * An existing privacy file is removed first so that it cannot block renameTo; false means the
	 * rename failed.
	 */
	protected boolean moveToPrivacyFile(File srcFile) {
		assert (srcFile != null);
		assert (privacyFile != null);
		boolean result = false;

		if (privacyFile.exists()) {
			privacyFile.delete();
		}
		result = srcFile.renameTo(privacyFile);

		return result;
	}

	//文件改名为原始文件
	protected boolean renamePrivacyToOrigin() {
		return moveToOriginFile(privacyFile);
	}

	/**
	 * The null guard returns false, which also covers uniqueFile returning null.
	 */
	protected boolean moveToOriginFile(File srcFile) {
		assert (originFile != null);
		assert (srcFile != null);
		boolean result = false;
		if ((srcFile != null) && (originFile != null))
		{
			result = srcFile.renameTo(originFile);
		}
		return result;
	}

	// 加密文件
	public void encrypt(String filePath, EncryptListener iSpaceInfo) {
		spaceInfo = iSpaceInfo;

		result = EncryptResult.Success;

		Logger.debug(TAG, String.format("start encrypt %s", filePath));

		originFile = new File(filePath);

		if (!originFile.exists()) {
			result = EncryptResult.FileNotFound;
			return;
		}

		// 不支持2GB及以上的文件
		if (originFile.length() >= 2147483648L) {
			result = EncryptResult.FileIsTooLong;
			return;
		}

		// The box is chosen from the file's location; no box ends the task before anything is
		// written.
		storage = SafeBoxManager.getInstance(context).findBoxForFile(originFile);
		if (storage == null) {
			assert (false);
			result = EncryptResult.InvalidStorage;
			return;
		}

		// 生成目标文件
		fileUuid = UUID.randomUUID();
		// 隐私文件
		privacyFile = new File(storage.getFilesDir(), fileUuid.toString());
		backupFile = new File(storage.getFilesDir(), fileUuid.toString() + ".backup");

//#####################################################################
		reportProgress(20);
		Logger.debug(TAG, "parse origin file.");
		if (!parseOriginFile(originFile)) {
			result = EncryptResult.ReadOriginFileFailed;
			return;
		}

		assert (header != null);
		assert (serializedHeader != null);

//#####################################################################
		Logger.debug(TAG, "write backup file.");
		// The backup must exist before the rename and the in-place overwrite.
		if (!writeBackupFile(backupFile)) {
			result = EncryptResult.WriteBackupFileFailed;
			return;
		}

//#####################################################################
		reportProgress(40);
		Logger.debug(TAG, "rename orgin file to privacy file.");
		// If the rename fails the original is untouched, so the backup is simply discarded.
		if (!renameOriginToPrivacy()) {
			backupFile.delete();
			result = EncryptResult.RenameFailed;
			return;
		}
		MediaScanManager.addPendingRoot(originFile.getParent());


//#####################################################################
		reportProgress(60);
		Logger.debug(TAG, "write privacy file.");
		// On failure the backup stays beside the renamed file; decrypt and preview read the backup
		// first when it exists.
		if (!writePrivacyFile(privacyFile)) {
			result = EncryptResult.WritePrivacyFileFailed;
			return;
		}

		// The backup is deleted only once the privacy file is complete.
		backupFile.delete();

//#####################################################################
		reportProgress(80);
		Logger.debug(TAG, "delete origin file from media store");
		deleteMediaStoreEntry();

//#####################################################################
		Logger.debug(TAG, "write privacy dbitem");
		reportProgress(90);
		FileEntity dbItem = createDbItem();
		fillDbItem(dbItem);

		Uri uri = FileDao.insert(context.getContentResolver(), dbItem);
		if (uri == null) {
			result = EncryptResult.InsertDbFailed;
			return;
		}
		// The row id is kept for later decrypt, preview and cancel calls.
		fileId = ContentUris.parseId(uri);

		Logger.debug(TAG, "encrypt done.");

		reportProgress(100);
	}

	protected boolean loadDbItem() {
		dbItem = FileDao.queryById(context.getContentResolver(), fileId);
		if (dbItem == null) {
			result = EncryptResult.QueryDbFailed;
			return false;
		}
		return true;
	}

	protected boolean loadStorage() {
		storage = SafeBoxManager.getInstance(context).findBoxById(dbItem.getSdcard());
		if (storage == null) {
			result = EncryptResult.InvalidStorage;
			return false;
		}
		return true;
	}

	protected File getPrivacyFile() {
		return new File(storage.getFilesDir(), dbItem.getEncryptName());
	}

	protected File getBackupFile() {
		return new File(storage.getFilesDir(), dbItem.getEncryptName() + ".backup");
	}

	/**
	 * The display name is the privacy path plus the original extension, for example extension jpg
	 * gives <uuid>.jpg. With no extension it is the privacy file itself.
	 */
	protected File getDisplayFile() {
		assert (privacyFile != null);
		String extension = MimeTypeUtil.getFileExtension(dbItem.getOriginPath());
		if (TextUtils.isEmpty(extension)) {
			return privacyFile;
		}
		return new File(privacyFile.getAbsolutePath() + "." + extension);
	}

	/**
	 * Needs a key and tag set first; returns null if the file is missing, unreadable or tagged for
	 * another key.
	 */
	public final BaseEncryptHeader readHeader(File source) {
		if (source.exists()) {
			if (readPrivacyFile(source)) {
				return header;
			}
		}
		return null;
	}

	// 解密文件
	public void decrypt(long decryptFileId) {
		result = EncryptResult.Success;
		fileId = decryptFileId;

//#####################################################################
		Logger.debug(TAG, "decrypt start");
		if (loadDbItem() && loadStorage()) {
			// continue NOTHING
		} else {
			return;
		}

//#####################################################################
		reportProgress(20);
		Logger.debug(TAG, "parse privacy file.");
		privacyFile = getPrivacyFile();
		backupFile = getBackupFile();
		displayFile = getDisplayFile();

		// A leftover preview is renamed back first so that the later steps find it under the
		// privacy name.
		if (displayFile.exists() && !displayFile.equals(privacyFile)) {
			if (!displayFile.renameTo(privacyFile)) {
				result = EncryptResult.DecryptError;
				return;
			}
		}

		if (!privacyFile.exists()) {
			// The row is removed since there is no file left to restore.
			FileDao.deleteById(context.getContentResolver(), fileId);
			result = EncryptResult.FileNotFound;
			return;
		}

		// An existing backup means an earlier run may have stopped after changing the privacy
		// file, so its copy is read first. An unreadable backup is deleted and the privacy file is
		// read instead.
		if (backupFile.exists()) {
			if (!readBackupFile(backupFile)) {
				backupFile.delete();
				if (!restorePrivacyFile()) {
					return;
				}
			}
		} else {
			if (!restorePrivacyFile()) {
				return;
			}
		}

		assert (header != null);
		assert (serializedHeader != null);

//#####################################################################
		Logger.debug(TAG, "write backup file");
		reportProgress(40);
		Log.d(TAG, String.format("writeBackupFile %s", backupFile.getAbsolutePath()));
		// A backup is made before the head is written in place, so a crash during the restore can
		// still be recovered; an existing backup is reused.
		if (!backupFile.exists()) {
			if (!writeBackupFile(backupFile)) {
				result = EncryptResult.WriteBackupFileFailed;
				backupFile.delete();
				return;
			}
		}

//#####################################################################
		Logger.debug(TAG, "write origin file");
		reportProgress(60);
		if (!writeOriginFile(privacyFile)) {
			result = EncryptResult.WriteOriginFileFailed;
			return;
		}

//#####################################################################
		Logger.debug(TAG, "rename privacy file to origin file");
		reportProgress(80);
		// The target comes from the header, and uniqueFile avoids overwriting. It returns null
		// when the folder can't be made or names (1) to (99) are all taken, and the rename then
		// reports RenameFailed.
		originFile = new File(header.getOriginPath());
		originFile = uniqueFile(originFile);
		if (!renamePrivacyToOrigin()) {
			result = EncryptResult.RenameFailed;
			return;
		}

		// The backup goes only after the rename, when the file is fully plain at its target.
		backupFile.delete();
		MediaScanManager.addPendingRoot(originFile.getParent());

//#####################################################################
		Logger.debug(TAG, "add to media store");
		scanMediaFile(originFile.getAbsolutePath());

//#####################################################################
		Logger.debug(TAG, "delete dbitem");
		reportProgress(90);
		FileDao.deleteById(context.getContentResolver(), fileId);

		reportProgress(100);
	}

	public void setProgressListener(ProgressCallback progressListener) {
		this.progressListener = progressListener;
	}

	public long getFileId() {
		return fileId;
	}

	protected byte[] getKey() {
		if (key == null) {
			throw new IllegalStateException("secure key not set");
		}
		return key;
	}

	/**
	 * Requires exactly 16 bytes; the tag is taken as given instead of being derived from the key.
	 */
	public void setKeyAndTag(byte[] key, long tag) {
		if (null == key || key.length != 16) {
			Logger.debug(TAG, "null == key is " + (null == key) + ";" + "key.length != 16 is " + (null != key && key.length != 16));
			throw new IllegalArgumentException("key error.");
		}

		this.key = Arrays.copyOf(key, 16);
		fileTag = tag;
	}

	/**
	 * Unlike setKeyAndTag, the length is not checked; the tag is recomputed from the copied key.
	 */
	public void setKey(byte[] key) {
		this.key = Arrays.copyOf(key, 16);
		computeFileTag();
	}

	// 取密钥每个字节的低4位拼成文件标记
	private void computeFileTag() {
		fileTag = 0;
		for (int i = 0; i < 16; i++) {
			fileTag |= ((long)(key[i] & 0xf)) << (i * 4);
		}
	}

	/**
	 * Returns a previewed file to its encrypted form. If a backup exists, the file still holds
	 * plain bytes, so the header and encrypted head are rewritten from the backup and the backup
	 * is deleted. With no backup, the file is taken as already encrypted.
	 */
	public void cancelPreview(long fileId) {
		result = EncryptResult.Success;
		this.fileId = fileId;

		if (loadDbItem()) {
			//continue all
		} else {
			return;
		}

		if (loadStorage()) {
			//all ok.
		} else {
			return;
		}

		reportProgress(20);

		privacyFile = getPrivacyFile();
		backupFile = getBackupFile();
		displayFile = getDisplayFile();
		if (displayFile.exists() && !displayFile.equals(privacyFile)) {
			if (!displayFile.renameTo(privacyFile)) {
				result = EncryptResult.RenamePreviewFailed;
				return;
			}
		}

		if (!privacyFile.exists() || !privacyFile.isFile()) {
			result = EncryptResult.FileNotFound;
			return;
		}

		if (backupFile.exists()) {
			if (readBackupFile(backupFile)) {
			} else {
				result = EncryptResult.ReadBackupFileFailed;
				return;
			}
			if (writePrivacyFile(privacyFile)) {
				//all ok
			} else {
				result = EncryptResult.WritePrivacyFileFailed;
				return;
			}
			backupFile.delete();
		}
	}

	/**
	 * Returns the path of a plain copy named with the original extension, or null with result set;
	 * an existing display file is returned at once since it is already decrypted.
	 */
	public String preparePreview(long fileId) {
		String previewPath = null;
		result = EncryptResult.Success;
		this.fileId = fileId;

		Logger.debug(TAG, "preparePreview start");
		if (loadDbItem()) {
			//continue all
		} else {
			return previewPath;
		}

		if (loadStorage()) {
			//all ok.
		} else {
			return previewPath;
		}

		reportProgress(20);

		Logger.debug(TAG, "parse privacy file.");
		privacyFile = getPrivacyFile();
		backupFile = getBackupFile();
		displayFile = getDisplayFile();
		if (displayFile.exists() && !displayFile.equals(privacyFile)) {
			previewPath = displayFile.getAbsolutePath();
		} else {
			if (privacyFile.exists() && privacyFile.isFile()) {
				//recover backup file for privacy file.
				if (backupFile.exists()) {
					if (!readBackupFile(backupFile)) {
						backupFile.delete();
						if (!readPrivacyFile(privacyFile)) {
							result = EncryptResult.ReadPrivacyFileFailed;
							return previewPath;
						}
					}
				} else {
					if (!readPrivacyFile(privacyFile)) {
						result = EncryptResult.ReadPrivacyFileFailed;
						return previewPath;
					}
				}

				Logger.debug(TAG, "write backup file");
				if (!backupFile.exists()) {
					if (!writeBackupFile(backupFile)) {
						result = EncryptResult.WritePrivacyFileFailed;
						backupFile.delete();
						return previewPath;
					}
				}

				// The backup is kept after the plain head is written, because cancelPreview relies
				// on it to restore the encrypted layout.
				Logger.debug(TAG, "write origin file");
				if (!writeOriginFile(privacyFile)) {
					result = EncryptResult.WriteOriginFileFailed;
					return previewPath;
				}

				// With no extension the display file equals the privacy file, so no rename is
				// needed.
				if (privacyFile.equals(displayFile) || privacyFile.renameTo(displayFile)) {
					//ok
					previewPath = displayFile.getAbsolutePath();
				} else {
					result = EncryptResult.RenamePreviewFailed;
					return previewPath;
				}
			} else {
				result = EncryptResult.FileNotFound;
				return previewPath;
			}
		}

		return previewPath;
	}

	/**
	 * Example: if a.jpg exists, the first free name among a (1).jpg to a (99).jpg is used; README
	 * becomes README (1). The result is null if the folder can't be made or all 99 names are
	 * taken.
	 */
	protected File uniqueFile(File inFile) {
		File outFile = null;
		String path = inFile.getParent();
		String filename = inFile.getName();
		String filenameWithoutExtension = filename;
		String extension = "";
		File folder = new File(path);
		if (!folder.exists() && !folder.mkdirs()) {
			return outFile;
		}
		if (!inFile.exists()) {
			outFile = inFile;
		} else {
			// A name starting with a dot, such as .nomedia, gets pos 0, an empty base and the
			// extension .nomedia, giving " (1).nomedia".
			int pos = filename.lastIndexOf('.');
			if (pos >= 0) {
				filenameWithoutExtension = filename.substring(0, pos);
				extension = filename.substring(pos);
			}
			boolean ok = false;
			for (int i = 1; i < 100; i++) {
				String newFilename = String.format("%s (%d)%s", filenameWithoutExtension, i, extension);
				File newFile = new File(path, newFilename);
				if (!newFile.exists()) {
					outFile = newFile;
					ok = true;
					break;
				}
			}
			if (!ok) {
				//file exist 1 ~ 99.
				outFile = null;
			}
		}
		return outFile;
	}

	// 使用新密钥重写隐私文件，并改名到目标隐私文件.
	public void recover(File originFile, File privacyFile, byte[] key, BaseEncryptHeader header) {
		headBytes = null;
		encryptedBody = null;
		this.header = null;

		this.originFile = originFile;
		backupFile = new File(originFile.getAbsoluteFile() + ".bak");
		this.privacyFile = privacyFile;

//#####################################################################
		if (!readBackupFile(backupFile)) {
			backupFile.delete();
			if (!readPrivacyFile(this.originFile)) {
				result = EncryptResult.DecryptError;
				return;
			}
			if (!writeBackupFile(backupFile)) {
				result = EncryptResult.WriteBackupFileFailed;
				backupFile.delete();
				result = EncryptResult.DecryptError;
				return;
			}
		}

		// Must come after the reads, since they need the old key and tag; it also recomputes
		// fileTag from the new key.
		setKey(key);
		if (headBytes != null) {
			try {
				encryptedBody = aesEncrypt(headBytes, getKey());
				this.header.setAesLength(encryptedBody.length);
				this.header.setFileTag(fileTag);
				String originPath = resolveOriginPath(this.header.getOriginPath());
				if (originPath != null) {
					this.header.setOriginPath(originPath);
				}
				this.header.setEncryptTime(System.currentTimeMillis());
				serializedHeader = serializeHeader(this.header);
			} catch (Exception e) {
				e.printStackTrace();
				result = EncryptResult.EncryptError;
				return;
			}
		}

		// The layout is written into originFile first; the rename then deletes any existing target
		// file.
		if (!writePrivacyFile(this.originFile)) {
			result = EncryptResult.WriteOriginFileFailed;
			result = EncryptResult.EncryptError;
			return;
		}
		if (!renameOriginToPrivacy()) {
			result = EncryptResult.RenameFailed;
			result = EncryptResult.InvalidStorage;
			return;
		}

		backupFile.delete();
		result = EncryptResult.Success;
	}

	// 原路径不在当前SD卡下时，返回SD卡根目录下的同名文件路径，否则返回null.
	private String resolveOriginPath(String origin) {
		String result = null;
		if (origin != null) {
			String sdCardPath = StorageUtil.getSdCardPath();
			if (sdCardPath != null) {
				String prefix = origin.length() >= sdCardPath.length() ? origin.substring(0, sdCardPath.length()) : origin;
				if (!sdCardPath.equalsIgnoreCase(prefix)) {
					int splitPosition = origin.lastIndexOf("/");
					if (splitPosition >= 0) {
						origin = origin.substring(splitPosition);
					}
					boolean sdcardAppendSlash = sdCardPath.lastIndexOf("/") == sdCardPath.length() - 1;
					// The XOR is true when exactly one side has the separating slash, so plain
					// concatenation works; when both have it, one is dropped, and when neither has
					// it, one is added.
					if (splitPosition >= 0 ^ sdcardAppendSlash) {
						result = sdCardPath + origin;
					} else if (sdcardAppendSlash) {
						result = sdCardPath + origin.substring(1);
					} else {
						result = sdCardPath + "/" + origin;
					}
				}
			}
		}
		return result;
	}

	/**
	 * On failure the file is moved to the error directory, so later runs don't retry it.
	 */
	private boolean restorePrivacyFile() {
		if (!readPrivacyFile(privacyFile)) {
			result = EncryptResult.ReadPrivacyFileFailed;
			privacyFile.renameTo(new File(storage.getErrorDir(), privacyFile.getName()));
			return false;
		}
		return true;
	}

	/**
	 * Static and keyless: no tag check is done, and the backup is tried before the privacy file.
	 */
	public static BaseEncryptHeader readEncryptHeader(String filePath) {
		BaseEncryptHeader result = null;
		//read backup approach.
		File backupFile = new File(filePath + ".backup");
		RandomAccessFile backup = null;
		if (backupFile.exists()) {
			try {
				backup = new RandomAccessFile(backupFile, "r");
				byte[] bytes = readFileBytes(backup, 0, StrongBoxConfig.PADDED_LENGTH);
				// A null header deletes the backup; an exception falls through to reading the
				// privacy file.
				result = deserializeHeader(bytes);
				if (result != null) {
					return result;
				} else {
					backupFile.delete();
				}
			} catch (Exception e) {
			} finally {
				if (backup != null) {
					try {
						backup.close();
					} catch (Exception e) {
					}
				}
			}
		}

		//read privacy file header.
		RandomAccessFile privacy = null;
		try {
			File privacyFile = new File(filePath);
			privacy = new RandomAccessFile(privacyFile, "r");

			byte[] magicBytes = readExactBytes(privacy, 0, StrongBoxConfig.KEY_LENGTH);
			// readExactBytes gives null only for a zero length, and Arrays.equals of null and KEY
			// is false.
			if (!Arrays.equals(magicBytes, StrongBoxConfig.KEY)) {
				Log.d(TAG, "magic bytes mismatch.");
				return result;
			}
			byte[] bytes = readFileBytes(privacy, StrongBoxConfig.KEY_LENGTH, StrongBoxConfig.PADDED_LENGTH);
			result = deserializeHeader(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (privacy != null) {
				try {
					privacy.close();
					privacy = null;
				} catch (Exception e2) {
				}
			}
		}

		return result;
	}
}
