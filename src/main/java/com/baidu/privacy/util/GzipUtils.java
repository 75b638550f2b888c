/*
 * Compresses or decompresses one file into another with GZIP streams, copying in 4096-byte chunks
 * after creating the target's parent directories. Both methods report success as a boolean and log
 * exceptions instead of throwing them. Their streams are closed in finally through
 * FileUtils.closeQuietly.
 */
package com.baidu.privacy.util;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
	/**
	 * A null gzipFile throws an explicit NullPointerException; unzipedFile must also be non-null,
	 * because getParentFile is called on it.
	 */
	public static boolean gunzipFile(File gzipFile, File unzipedFile) {
		if (null == gzipFile)
			throw new NullPointerException(
					"gzipFile cannot be null.");
		boolean result = true;
		File dir = unzipedFile.getParentFile();

		// Goes ahead when the target has no parent directory, when the parent exists, or when it
		// can be created; otherwise the result is false.
		if (null == dir || dir.exists()
				|| dir.mkdirs()) {
			GZIPInputStream gzipInputStream = null;
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				fileInputStream = new FileInputStream(gzipFile);
				gzipInputStream = new GZIPInputStream(
						fileInputStream);
				fileOutputStream = new FileOutputStream(unzipedFile);
				byte[] buf = new byte[4096];
				int num;
				// read returns -1 at the end of the decompressed data; each chunk of num bytes is
				// written as it arrives.
				while (-1 != (num = gzipInputStream.read(buf)))
					fileOutputStream.write(buf, 0, num);
				fileOutputStream.flush();
			} catch (FileNotFoundException fileNotFoundException) {
				result = false;
				fileNotFoundException.printStackTrace();
			} catch (IOException ioException) {
				result = false;
				// A truncated archive raises EOFException. The bytes decoded so far are flushed to
				// the output, but the result stays false. If that flush fails, the early return
				// still runs finally, so the streams are closed.
				if (ioException instanceof EOFException) {
					try {
						fileOutputStream.flush();
					} catch (Exception flushException) {
						// a failed flush keeps the current result
						return result;
					}
				} else
					result = false;
				ioException.printStackTrace();
			} finally {
				FileUtils.closeQuietly(gzipInputStream);
				FileUtils.closeQuietly(fileInputStream);
				FileUtils.closeQuietly(fileOutputStream);
			}
		} else
			result = false;
		return result;
	}

	public static boolean gzipFile(File unzipedFile, File gzipFile) {
		// A null argument or a missing source file returns false before anything on disk is
		// touched.
		if (null == gzipFile || null == unzipedFile
				|| !unzipedFile.exists())
			return false;
		boolean result = true;
		File dir = gzipFile.getParentFile();
		if (null == dir || dir.exists() || dir.mkdirs()) {
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
			GZIPOutputStream gzipOutputStream = null;
			try {
				fileInputStream = new FileInputStream(unzipedFile);
				fileOutputStream = new FileOutputStream(gzipFile);
				gzipOutputStream = new GZIPOutputStream(
						fileOutputStream);
				byte[] buf = new byte[4096];
				int num;
				while (-1 != (num = fileInputStream.read(buf)))
					gzipOutputStream.write(buf, 0, num);
				// a failure while finishing marks the result as failed
				try {
					// finish writes the GZIP trailer; without it the output is not a complete
					// archive. A failure here marks the result false.
					gzipOutputStream.finish();
					gzipOutputStream.flush();
				} catch (Exception finishException) {
					result = false;
					finishException.printStackTrace();
				}
			} catch (Exception exception) {
				result = false;
				exception.printStackTrace();
			} finally {
				// The GZIP stream is closed before the file stream it wraps.
				FileUtils.closeQuietly(gzipOutputStream);
				FileUtils.closeQuietly(fileOutputStream);
				FileUtils.closeQuietly(fileInputStream);
			}
		} else
			result = false;
		return result;
	}
}
