/*
 * Describes one safe-box directory tree under a storage root and creates it on disk. The
 * constructor derives every path from the root, and prepareDirs makes the directories and marker
 * files. SafeBoxManager sets the storage id after it syncs the box with the storage table, so the
 * id reads 0 until then.
 */
package com.baidu.privacy.modal.encryptfile;

import com.baidu.privacy.util.ApkUtils;

import java.io.File;

public class SafeBoxDir implements EncryptFile {
    private String rootPath;
    private String boxDir;
    private String filesDir;
    private String intruDir;
    private String errorDir;
    private String signatureFile;
    /**
     * Row id of this box's storage record; 0 until setStorageId is called.
     */
    private int storageId;

    @Override
    public int getStorageId() {
        return storageId;
    }

    public void setStorageId(int storageId) {
        this.storageId = storageId;
    }

    /**
     * All paths are plain string concatenation and nothing touches the disk here. A root of
     * /storage/emulated/0 gives a box at /storage/emulated/0/.baiduSafeBox, with files, error and
     * intru subdirectories and a signature path.
     */
    public SafeBoxDir(String rootPath) {
        super();
        this.rootPath = rootPath;
        this.boxDir = this.rootPath + "/.baiduSafeBox";
        this.signatureFile = boxDir + "/signature";
        this.filesDir = boxDir + "/files";
        this.errorDir = boxDir + "/error";
        this.intruDir = boxDir + "/intru";
    }

    /**
     * Returns true only when all four directories exist or were created and the marker and notice
     * files were written without an exception. Any failed mkdirs breaks out of the do-while(false)
     * block and leaves result false.
     */
    public boolean prepareDirs() {
        boolean result = false;
        do {
            File dirBox = new File(this.boxDir);
            if (!dirBox.exists() && !dirBox.mkdirs()) {
                break;
            }
            File dirFiles = new File(this.filesDir);
            if (!dirFiles.exists() && !dirFiles.mkdirs()) {
                break;
            }
            File dirErrors = new File(this.errorDir);
            if (!dirErrors.exists() && !dirErrors.mkdirs()) {
                break;
            }
            File dirIntru = new File(this.intruDir);
            if (!dirIntru.exists() && !dirIntru.mkdirs()) {
                break;
            }

            // Exceptions from creating files or writing the notice are caught below, so a failure
            // shows only as a false result.
            try {
                // 清除box目录的.nomedia文件
                File nomediaBox = new File(boxDir, ".nomedia");
                if (nomediaBox.exists()) {
                    nomediaBox.delete();
                }

                // A .nomedia file in each subdirectory tells Android media scanners to skip its
                // contents, while the one in the box directory itself is removed above.
                File nomediaFiles = new File(filesDir, ".nomedia");
                File nomediaError = new File(errorDir, ".nomedia");
                File nomediaIntru = new File(intruDir, ".nomedia");
                if (!nomediaFiles.exists()) {
                    nomediaFiles.createNewFile();
                }
                if (!nomediaError.exists()) {
                    nomediaError.createNewFile();
                }
                if (!nomediaIntru.exists()) {
                    nomediaIntru.createNewFile();
                }

                // 创建提示文件
                String warningFilePath = boxDir + "/请注意备份此文件夹";
                String warningContent = "此文件夹中保存了您的隐私文件数据，请注意备份此文件夹。";
                ApkUtils.writeStringToFile(warningFilePath, warningContent);
                result = true;
            } catch (Exception e) {
            }
        } while (false);

        return result;
    }

    @Override
    public String getRootPath() {
        return rootPath;
    }

    @Override
    public String getBoxDir() {
        return boxDir;
    }

    @Override
    public String getFilesDir() {
        return filesDir;
    }

    @Override
    public String getErrorDir() {
        return errorDir;
    }

    @Override
    public String getIntruDir() {
        return intruDir;
    }

    @Override
    public String getSignatureFile() {
        return signatureFile;
    }
}
