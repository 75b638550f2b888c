/*
 * Reads the plain content of a container file written by PrivacyFileProcessor as an ordinary
 * InputStream. The constructor checks the magic bytes and deserializes the header. It then
 * decrypts the encrypted head with a key from the authenticator and leaves the file pointer at
 * 1024. After that, one logical position, from 0 up to the header's file size, drives every read
 * and skip. Offsets below the decrypted head's length are served from memory, and later ones come
 * from the file at the same offset, because bytes past the first 1024 stay where the original file
 * had them.
 */
package com.baidu.privacy.module.intrusion;

import com.baidu.privacy.common.SafeBoxConfig;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.data.IntruderHeader;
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

/**
 * 用来读取隐私空间内的文件的InputStream
 *
 */
public class PrivacyFileInputStream extends InputStream {

    static final String TAG = PrivacyFileInputStream.class.getSimpleName();

    private RandomAccessFile file;

    /**
     * Logical offset in the restored content, from 0 up to the header's file size; the first
     * decryptedHead.length offsets are served from memory.
     */
    private long position;

    private IntruderHeader header;

    /**
     * Plain bytes for the start of the content, at most 1024 long.
     */
    private byte[] decryptedHead;

    public IntruderHeader getHeader() {
        return header;
    }

    /**
     * 初始化输入流
     * 构造时先读取header，并解密出文件头部内容。
     *
     * @param filePath 要读取的文件路径
     */
    public PrivacyFileInputStream(String filePath) throws IOException, ClassNotFoundException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        file = new RandomAccessFile(filePath, "r");
        // Stays false until every check passes, so the finally block closes the file whenever
        // construction throws.
        boolean opened = false;
        try {
        position = 0;
        byte[] headContent = new byte[1024];
        // readFully throws EOFException if the file has fewer than 1024 bytes.
        file.readFully(headContent);
        for (int i = 0; i < SafeBoxConfig.KEY_LENGTH; ++i) {
            if (headContent[i] != SafeBoxConfig.KEY[i]) {
                throw new IOException("magic bytes mismatch");
            }
        }
        // The serialized header sits right after the magic bytes, in a slot of PADDED_LENGTH
        // bytes.
        ByteArrayInputStream headerStream = new ByteArrayInputStream(headContent, SafeBoxConfig.KEY_LENGTH,
                SafeBoxConfig.PADDED_LENGTH);
        header = (IntruderHeader) new ObjectInputStream(headerStream).readObject();

        byte[] headData = new byte[(int) header.getAesLength()];
        file.seek(header.getAesOffset());
        file.readFully(headData);
        // The key comes from the authenticator's seed bytes, not from a key passed in.
        decryptedHead = AesUtils.decrypt(AppMain.getComponents().authenticator.generateSeedBytes(),headData);

        // 跳过文件开头的1024字节头部区域
        file.seek(1024);

        // Reads map the first decryptedHead.length offsets to memory and continue on disk from
        // offset 1024, so the head must fit that region and must not exceed the content size.
        if (decryptedHead.length > 1024 || decryptedHead.length > header.getFileSize()) {
            throw new IOException("privacy file format error");
        }
        opened = true;
        } finally {
            if (!opened) {
                file.close();
            }
        }
    }

    /**
     * 返回header中的文件大小。
     *
     * @see java.io.InputStream#available()
     */
    @Override
    public int available() {
        return (int) header.getFileSize();
    }

    /**
     * 关闭流。
     *
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        // Clearing these makes any later read or skip fail, so the stream must not be used after
        // close.
        header = null;
        decryptedHead = null;
        file.close();
    }

    /**
     * 重置读取位置
     *
     * @see java.io.InputStream#reset()
     */
    @Override
    public synchronized void reset() throws IOException {
        position = 0;
        // Seeking to 1024 matches the constructor, so reading past the head starts again at the
        // first byte on disk.
        file.seek(1024);
    }

    /**
     * 跳过部分字节
     *
     * @see java.io.InputStream#skip(long)
     */
    @Override
    public long skip(long n) throws IOException {

        if (n <= 0) {
            return 0;
        }

        long realSkip = 0;

        // Skips first within the in-memory head, which needs no seek because the file pointer
        // still sits at 1024.
        if (position < decryptedHead.length) {
            realSkip = Math.min(n, decryptedHead.length - position);
            position += realSkip;
            n -= realSkip;
        }

        if (n > 0 && position < header.getFileSize()) {
            long secondSkip = Math.min(n, header.getFileSize() - position);
            position += secondSkip;
            realSkip += secondSkip;
            // Past the head, a logical offset equals the file offset. Example: with a head of
            // 1024, position 0 and n 1500, 1024 bytes are skipped in memory and 476 on disk,
            // seeking to 1500.
            file.seek(position);
        }

        return realSkip;
    }

    /**
     * 读取部分字节
     *
     * @see java.io.InputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        int firstReadLen = -1;

        if (position < decryptedHead.length) {

            // Example: with a head of 1024, position 1000 and len 100, 24 bytes are copied here
            // and the other 76 are requested from the file.
            firstReadLen = Math.min(len, (int) (decryptedHead.length - position));
            System.arraycopy(decryptedHead, (int) position, b, off, firstReadLen);

            // prepare for the next read if need.
            off += firstReadLen;
            len -= firstReadLen;
            position += firstReadLen;
        }

        if (len > 0 && position < header.getFileSize()) {
            // The request is capped at the bytes left before the file size.
            int secondReadLen = file.read(b, off,
                    Math.min((int) (header.getFileSize() - position), len));

            // A -1 from the file only becomes the result when nothing came from the head;
            // otherwise the head bytes count is returned.
            if (firstReadLen == -1) {
                firstReadLen = secondReadLen;
            } else if (secondReadLen != -1) {
                firstReadLen += secondReadLen;
            }

            if (secondReadLen != -1) {
                position += secondReadLen;
            }
        }

        return firstReadLen;
    }

    /**
     * 读一个字节
     *
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        assert header.getFileSize() >= decryptedHead.length;

        int ret = -1;

        if (position < decryptedHead.length) {
            ret = decryptedHead[(int) position] & 0xFF;
            position++;
        } else if (position < header.getFileSize()) {
            position++;
            ret = file.read();
        }
        return ret;
    }
}
