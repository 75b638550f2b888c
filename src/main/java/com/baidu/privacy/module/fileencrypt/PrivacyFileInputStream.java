/*
 * Presents an encrypted privacy file as a plain InputStream. The constructor reads a fixed
 * 1024-byte header block, checks that it starts with StrongBoxConfig.KEY, and deserializes a
 * BaseEncryptHeader from the bytes after it. It then AES-decrypts the header's aesOffset/aesLength
 * region with the authenticator's key. Reads return logical bytes from that decrypted buffer
 * first, then from the file starting at offset 1024, up to the header's file size. position counts
 * the logical bytes handed out and decides which source serves the next byte.
 */
package com.baidu.privacy.module.fileencrypt;

import com.baidu.privacy.common.StrongBoxConfig;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.util.AesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PrivacyFileInputStream extends InputStream {
	static final String TAG = PrivacyFileInputStream.class.getSimpleName();

	private RandomAccessFile file;
	private long position;
	private BaseEncryptHeader header;
	private byte[] decryptedData;
	public BaseEncryptHeader getHeader() {
		return header;
	}
	
	public PrivacyFileInputStream(String path) throws IOException, ClassNotFoundException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		file = new RandomAccessFile(path, "r");
		boolean opened = false;
		// If any step below throws, opened stays false and the finally block closes the file so
		// the handle is not left open.
		try {
		position = 0;

		// read and decrypt header information
		byte[] headerBuffer = new byte[1024];
		file.readFully(headerBuffer);
		for(int i = 0; i < StrongBoxConfig.KEY_LENGTH; ++i) {
			if(headerBuffer[i] != StrongBoxConfig.KEY[i]) {
				throw new IOException("magic bytes mismatch");
			}
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(headerBuffer, StrongBoxConfig.KEY_LENGTH, StrongBoxConfig.PADDED_LENGTH);
		ObjectInputStream ois = new ObjectInputStream(bis);
		header = (BaseEncryptHeader)ois.readObject();
		
		byte[] encryptedData = new byte[(int)header.getAesLength()];
		file.seek(header.getAesOffset());
		file.readFully(encryptedData);
		decryptedData = AesUtils.decrypt(AppMain.getComponents().authenticator.getSecureKey(), encryptedData);

		file.seek(1024L);
		// These bounds keep the decrypted buffer inside the header block and inside the reported
		// file size, so serving bytes from the buffer never goes past the logical end.
		if (decryptedData.length > 1024 || decryptedData.length > header.getFileSize()) {
			throw new IOException("privacy file format error");
		}
		opened = true;
		} finally {
			if (!opened) {
				try { file.close(); } catch (IOException ignored) { }
			}
		}
	}
	
	@Override
	public int available() {		
		// Counts the remaining logical bytes from the header's size, not from the file length, and
		// truncates the long to int.
		return (int)(header.getFileSize() - position);
	}

	@Override
	public void close() throws IOException {
		header = null;
		decryptedData = null;
		file.close();
	}
	
	@Override
	public synchronized void reset() throws IOException {
		position = 0;
		file.seek(1024L);
	}

	@Override
	public long skip(long byteCount) throws IOException {
		if (byteCount <= 0) {
			return 0;
		}
		long skipped = 0;
		if(position < decryptedData.length) {
			skipped = Math.min(byteCount, decryptedData.length - position);
			position += skipped;
			byteCount -= skipped;
		}
		
		if(byteCount > 0 && position < header.getFileSize()) {
			long remaining = Math.min(byteCount, header.getFileSize() - position);
			position += remaining;
			skipped += remaining;
			file.seek(position);
		}	
		return skipped;
	}		
	
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {		
		// Each count stays -1 until its source yields data, so a call at end of stream returns -1.
		// Example: with 16 decrypted bytes, position 10 and byteCount 20, 6 bytes come from the
		// buffer and then up to 14 from the file.
		int count1 = -1, count2 = -1;		
		
		if(position < decryptedData.length) {			
			count1 = Math.min(byteCount, (int)(decryptedData.length - position));
			System.arraycopy(decryptedData, (int)position, buffer, byteOffset, count1);
			byteOffset += count1;
			byteCount -= count1;
			position += count1;
		}
		
		if(byteCount > 0 && position < header.getFileSize()) {
			count2 = file.read(buffer, byteOffset, Math.min(byteCount, (int)(header.getFileSize() - position)));
			if(-1 == count1) {
				count1 = count2;
			} else if(-1 != count2) {
				count1 += count2;
			}
			if(count2 != -1) {
				position += count2;
			}
		}
		
		return count1;
	}
	
	@Override
	public int read() throws IOException {		
		assert(header.getFileSize() >= decryptedData.length);
		int value = -1;
		if(position < decryptedData.length) { 			
			// Masking with 0xFF returns a value from 0 to 255, so a 0xFF byte is not mistaken for
			// end of stream.
			value = decryptedData[(int)position++] & 0xFF;
		} else {
			if(position < header.getFileSize()) {
				position += 1;
				value = file.read();			
			}
		}
		
		return value;
	}		
}
