package com.baidu.privacy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class ApkUtils {

    /** Copies the file src to dst (parent folders made); false when it fails. */
    public static boolean copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(dst);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    /** The text after the last dot of the file name, "" when there is none. */
    public static String getExtension(String path) {
        return MimeTypeUtil.getFileExtension(path);
    }

    /** The last part of the path, e.g. "a.txt" for "/sdcard/doc/a.txt". */
    public static String getDisplayName(String path) {
        return new File(path).getName();
    }

    /** Writes the text (UTF-8) over the file; throws when it cannot. */
    public static void writeStringToFile(String path, String content) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /** Lower-case hex MD5 of the file's bytes, or null when it can't be read. */
    public static String getMd5(String path) {
        InputStream in = null;
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return Md5Util.toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /** Lower-case hex MD5 of length bytes of the file from offset on, or null when they can't be read. */
    public static String getPartialMd5(File file, long offset, long length) {
        java.io.RandomAccessFile in = null;
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            in = new java.io.RandomAccessFile(file, "r");
            in.seek(offset);
            byte[] buf = new byte[8192];
            while (length > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                if (n <= 0) {
                    return null;
                }
                digest.update(buf, 0, n);
                length -= n;
            }
            return Md5Util.toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
