/*
 * Uses the zip4j library to build and extract password-protected zip archives. zipFile and
 * zipRecursively both lead into zipEntries, which picks a target path through zipTargetPath and
 * sets compression. For a non-blank password it also sets encryption, then adds a file, a whole
 * folder or a folder's direct children. unzipFiles checks the archive and applies the password
 * only when the archive is encrypted. It then extracts everything and returns the extracted
 * non-directory files.
 */
package com.baidu.privacy.util;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZipHelper {
    
    /**
     * @param zipfile
     *            String 要解压的文件路径,包含文件名
     * @param targetdir
     *            String 解压的目标文件夹
     * @param password
     *            String 加密密码
     * @return File[] 解压得到的文件列表
     * @throws ZipException
     */
    public static File[] unzipFiles(String zipfile, String targetdir,
	    String password) throws ZipException {

	File file = new File(zipfile);

	return unzipFiles(file, targetdir, password);

    }

    /**
     * @param zipfile
     *            String 要解压的文件路径
     * @param targetdir
     *            String 解压的目标文件夹
     * @param password
     *            String 加密密码
     * @return File[] 解压得到的文件列表
     * @throws ZipException
     */
    public static File[] unzipFiles(File zipfile, String targetdir,
	    String password) throws ZipException {

	ZipFile file = new ZipFile(zipfile);
	// 如果设置了编码,务必在解压文件前指定编码。
	file.setFileNameCharset("GBK");
	// A corrupt or missing archive is rejected with a ZipException before anything is extracted.
	if (!file.isValidZipFile()) {
	    throw new ZipException("压缩文件不合法,可能被损坏.");
	}
	File destDir = new File(targetdir);
	if (destDir.isDirectory() && !destDir.exists()) {
	    destDir.mkdir();
	}
	if (file.isEncrypted()) {
	    // The password is set only for encrypted archives; for a plain archive the passed password
	    // is ignored.
	    file.setPassword(password.toCharArray());
	}
	file.extractAll(targetdir);

	@SuppressWarnings("unchecked")
	List<FileHeader> headers = file.getFileHeaders();

	List<File> result = new ArrayList<File>();
	for (FileHeader header : headers) {
	    if (!header.isDirectory()) {
		// Paths join destDir and the entry name, e.g. entry abc/database/x.db under /box gives
		// /box/abc/database/x.db; directory entries are left out.
		result.add(new File(destDir, header.getFileName()));
	    }
	}

	File[] files = new File[result.size()];
	result.toArray(files);
	return files;
    }

    public static String zipFile(String src, String password) {
	// A null dest makes zipTargetPath put the archive beside src.
	return zipRecursively(src, null, password);
    }

    public static String zipRecursively(String src, String dest,
	    String password) {
	// recurse=true selects addFolder, which adds the folder with everything under it.
	return zipEntries(src, dest, true, password);
    }

    public static String zipEntries(String src, String dest, boolean recurse,
	    String password) {
	File file2Zip = new File(src);

	String targetpath = zipTargetPath(file2Zip, dest);

	ZipParameters zipParams = new ZipParameters();
	zipParams.setCompressionMethod(8);
	zipParams.setCompressionLevel(5);

	// A password that StringUtils.isWhitespaceOnly flags leaves the archive unencrypted.
	if (!StringUtils.isWhitespaceOnly(password)) {
	    zipParams.setEncryptFiles(true);
	    zipParams.setEncryptionMethod(0);
	    zipParams.setPassword(password.toCharArray());
	}

	try {
	    ZipFile zipFile = new ZipFile(targetpath);
	    if (file2Zip.isDirectory()) {
		// Non-recursive mode adds only the entries that listFiles returns for the folder.
		if (!recurse) {
		    File[] files2Zip = file2Zip.listFiles();
		    ArrayList<File> listToZip = new ArrayList<File>();
		    Collections.addAll(listToZip, files2Zip);
		    zipFile.addFiles(listToZip, zipParams);
		} else {
		    zipFile.addFolder(file2Zip, zipParams);
		}
	    } else {
		zipFile.addFile(file2Zip, zipParams);
	    }
	} catch (ZipException e) {
	    e.printStackTrace();
	    // On a ZipException the method returns null instead of the path, so callers must check for
	    // it.
	    targetpath = null;
	}

	return targetpath;
    }

    private static String zipTargetPath(File file2Zip, String dest) {
	String targetpath;

	// With no dest the archive goes beside the source: folder /a/b/data gives /a/b/data.zip, and
	// file /a/notes.txt gives /a/notes.zip.
	if (StringUtils.isWhitespaceOnly(dest)) {
	    // 压缩到原目录下, 名字是src加.zip
	    if (file2Zip.isDirectory()) {
		targetpath = file2Zip.getParent() + File.separator
			+ file2Zip.getName() + ".zip";
	    } else {
		// Only the last extension is dropped: report.tar.gz becomes report.tar.zip.
		int pos = file2Zip.getName().lastIndexOf(".");
		String fileName = pos == -1 ? file2Zip.getName() : file2Zip
			.getName().substring(0, pos);
		targetpath = file2Zip.getParent() + File.separator + fileName
			+ ".zip";
	    }
	} else {
	    // 压缩到目标路径中。 首先确保目标文件夹存在
	    ensureParentDir(dest);
	    // A dest ending in the separator is a folder, so /out/ with notes.txt gives
	    // /out/notes.zip; any other dest is used as the exact archive path.
	    if (dest.endsWith(File.separator)) {
		String fileName;
		if (file2Zip.isDirectory()) {
		    fileName = file2Zip.getName();
		} else {
		    int pos = file2Zip.getName().lastIndexOf(".");
		    fileName = pos == -1 ? file2Zip.getName() : file2Zip
			    .getName().substring(0, pos);
		}

		targetpath = dest + fileName + ".zip";
	    } else {
		targetpath = dest;
	    }
	}
	return targetpath;
    }

    /**
     * 确保目标目录存在。 如果不存在就新建
     * 
     * @param target
     *            目标目录。 或者是目标目录下文件夹。做了处理。 如果以"/"结尾。认为是新建目标目录。否则认为是新建目标路径的父目录。
     */
    private static void ensureParentDir(String target) {
	File dirs;
	if (target.endsWith(File.separator)) {
	    dirs = new File(target);
	} else {
	    // Otherwise the parent of the path is created, e.g. /out/a.zip creates /out.
	    int idx = target.lastIndexOf(File.separator);
	    String parent = target.substring(0, idx);
	    dirs = new File(parent);
	}
	if (!dirs.exists()) {
	    dirs.mkdirs();
	}
    }

}
