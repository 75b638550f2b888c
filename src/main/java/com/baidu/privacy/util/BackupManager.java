/*
 * Backs up this app's databases and shared_prefs folders into every safe box, and restores them
 * from there. A backup copies both folders into a folder named after the device ID inside the box.
 * That folder is zipped with a password and then removed, and the zip is AES-encrypted and renamed
 * back to <dir>.zip. A restore runs these steps in reverse and copies the files back into the app
 * data directory. keySeed is the AES key seed, the zip password and the fallback device ID. The
 * working paths are fields reset for each box, so backupAll and restoreAll must not run at the
 * same time.
 */
package com.baidu.privacy.util;

import android.telephony.TelephonyManager;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * <p> 此类用于处理安全保险箱里配置文件和其他文件的备份和恢复.</p>
 * @classname BackupManager.java
 */
public class BackupManager {

    // 单例
    private static BackupManager instance = new BackupManager();    

    /** Prefix for Log's tag. */
    private final String logTag = this.getClass().getSimpleName();    

    /**
     * The class's simple name, used as the AES key seed, as the zip password and, hashed with MD5,
     * as the fallback device ID.
     */
    private String keySeed = this.getClass().getSimpleName();   

    /**
     * Derived once from keySeed in the constructor; stays null if key generation throws.
     */
    private byte cipherKey[] = null;   
    
    /**
     * Per-box working folder <boxDir>/<deviceID>; backup, restore and cleanTempFiles all act on
     * its current value.
     */
    private String currentDir;     

    // 当前user app的数据目录
    private String baseDir = "/data/data/"
            + AppMain.getInstance().getPackageName();

    /**
     * Copy of the databases folder inside currentDir, unlike databasesDir, which is the app's live
     * folder.
     */
    private String databaseDir;
    
    private String databasesDir;

    /**
     * Live shared_prefs folder under the app data directory; prefsDir is its copy inside
     * currentDir.
     */
    private String sharedPrefsDir;

    private String prefsDir;

    /** 配置文件的名字. */
    public final String settingsFileName = "settingConf.ini";
    
    /**
     * private Constructor.
     */
    private BackupManager() {
        // baseDir is set by its field initializer before this body runs, so the live paths can be
        // built from it here.
        sharedPrefsDir = baseDir + "/shared_prefs";
        databasesDir = baseDir + "/databases";
        try {
            initKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for singleton pattern.
     * @return the instance
     */
    public static BackupManager getInstance() {
        return instance;
    }
    
    
    /** 生成AESkey. */
    private void initKey() {
        if (cipherKey == null) {
            try {

                cipherKey = AesUtils.generateAesKey(keySeed.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 备份所有文件。
     * @return
     */
    public boolean backupAll() {
        boolean isBack = false;
        // 判断是否有安全保险箱
        List<EncryptFile> list = SafeBoxManager
                .getInstance(AppMain.getInstance().getBaseContext()).getBoxes();
        if (list.size() == 0) {
        }        

        // The TelephonyManager's device ID names the per-device folder inside each box.
        String deviceID = ((TelephonyManager) AppMain.getInstance()
                .getBaseContext().getSystemService("phone")).getDeviceId();
        // With no device ID, the MD5 hex of keySeed is used, so all such devices share one folder
        // name.
        if (deviceID == null || deviceID.equals("")) {
            // 用密钥种子的MD5代替设备ID
            deviceID = Md5Util.toHexString(Md5Util.md5(keySeed.getBytes()));
            if (deviceID == null) {
                Logger.verbose(logTag, "Can not get the deviceID");                
                return isBack;
            }
        }

        int i = 0;
        for (EncryptFile box : list) {
            // 当前备份文件路径根据保险箱的路径和设备不同而不同
            currentDir = box.getBoxDir() + "/" + deviceID;
            databaseDir = currentDir + "/database";
            prefsDir = currentDir + "/shared_prefs";
            // 清除残留文件
            cleanTempFiles();

            // && short-circuits, so prefs are not copied when the database copy fails; the box
            // counts as soon as both copies succeed, before zipping and encryption.
            if (backupDatabase() && backupPrefs()) {
                //完整备份数据库和配置文件后，才算作成功备份
                ++i;

                // 压缩所有被备份文件
                ZipHelper.zipFile(currentDir, keySeed);
                // 删除原文件的目录
                deleteRecursively(new File(currentDir));
                // 把压缩文件加密
                try {
                    // With no dest, ZipHelper wrote currentDir + ".zip" beside the folder, e.g.
                    // /box/abc.zip for /box/abc; the encrypted copy goes to the _.zip sibling and
                    // then takes that name.
                    encryptFile(currentDir + ".zip", currentDir + "_.zip");
                    // 删除没加密前的文件
                    deleteRecursively(new File(currentDir + ".zip"));
                    // 然后把加密后的文件改回原压缩文件名
                    (new File(currentDir + "_.zip")).renameTo(new File(currentDir
                            + ".zip"));
                } catch (Exception e) {
                    // A failed encryption removes the folder, the zip and the temp file, leaving
                    // this box with no archive.
                    cleanTempFiles();
                    e.printStackTrace();
                }
            }
        }
        // True only when at least one box exists and every box was counted; an empty box list
        // returns false.
        if (i != 0 && i == list.size()) {
            isBack = true;
        }
        return isBack;
    }

    /** 清除备份过程中产生的残留文件和文件夹. */
    public void cleanTempFiles() {
        // Paths that do not exist are skipped by deleteRecursively, so this works whatever stage
        // failed.
        deleteRecursively(new File(currentDir));
        deleteRecursively(new File(currentDir + "_.zip"));
        deleteRecursively(new File(currentDir + ".zip"));
    }

    /**
     * 备份数据库文件.
     * @return 是否成功备份
     */
    private boolean backupDatabase() {
        // Copies the live databases folder into the box's working folder.
        return this.copyWithMessages(databasesDir, databaseDir, 
                "备份数据库文件成功:" + databaseDir, "备份数据库文件失败");

    }

    /**
     * 备份配置文件.
     * @return 是否成功备份
     */
    private boolean backupPrefs() {
        return this.copyWithMessages(sharedPrefsDir, prefsDir, 
                "备份配置文件成功:" + prefsDir,  "备份配置文件失败");
    }

    /**
     * 恢复所有文件.
     * @return 是否恢复成功
     */
    public  boolean restoreAll() {
        // Restore runs only when the live databases folder or the settings prefs file is missing;
        // otherwise it reports success without touching any box.
        if (!needsRestore()) {
            // 不需要进行恢复
            Logger.verbose(logTag, "It does not need to restore the data ...");            
            return true;
        }
        // 判断需要恢复数据
        Logger.verbose(logTag, "It needs to restore data...");
        
        List<EncryptFile> list = SafeBoxManager
                .getInstance(AppMain.getInstance().getBaseContext()).getBoxes();
        if (list.size() == 0) {
        }
        // 注意检测是否有读取资料的权限
        TelephonyManager tm = (TelephonyManager) AppMain.getInstance()
                .getBaseContext().getSystemService("phone");
        String deviceID = tm.getDeviceId();
        if (deviceID == null || deviceID.equals("")) {
            // 把空ID改为密钥种子的MD5
            deviceID = Md5Util.toHexString(Md5Util.md5(keySeed.getBytes()));
        }

        for (EncryptFile box : list) {
            // 当前恢复文件路径根据保险箱的路径和设备不同而不同
            currentDir = box.getBoxDir() + "/" + deviceID;
            databaseDir = currentDir + "/database";
            prefsDir = currentDir + "/shared_prefs";
            try {
                // A missing or unreadable archive throws here and jumps to the outer catch, which
                // keeps the encrypted archive.
                decryptFile(currentDir + ".zip", currentDir + "_.zip");
                // 删除没解密前的文件
                deleteRecursively(new File(currentDir + ".zip"));
                // 然后把解密后的文件改回原压缩文件名，用于解压
                (new File(currentDir + "_.zip")).renameTo(new File(currentDir
                        + ".zip"));

                // 解压所有被备份文件
                try {
                    // Extracting into the box folder recreates currentDir, since the archive was
                    // built from that folder; the copies below read from it.
                    ZipHelper.unzipFiles(currentDir + ".zip", box.getBoxDir(),
                            keySeed);
                } catch (Exception ex2) {
                    // 删除没解压的文件
                    deleteRecursively(new File(currentDir + ".zip"));
                    // By now the encrypted archive has been replaced by the decrypted zip, which
                    // was just deleted, so this box no longer holds a backup.
                    ex2.printStackTrace();
                }

            } catch (Exception e) {
                // 保留加密的备份文件，只删除临时文件
                deleteRecursively(new File(currentDir));
                deleteRecursively(new File(currentDir + "_.zip"));
                e.printStackTrace();
            }

            // The copies run even after a failed decrypt or unzip; with nothing extracted they
            // fail, and the loop moves on to the next box.
            if (restoreDatabase() && restorePrefs()) {
                // 删除解压后的文件夹
                deleteRecursively(new File(currentDir));
                // The first box that restores both folders ends the loop; later boxes are left
                // untouched.
                return true;
            }
            // 删除解压后的文件夹
            deleteRecursively(new File(currentDir));
        }
        // Reached when no box restored both folders, including when the box list is empty.
        return false;
    }

    /**
     * 恢复数据库.
     * @return 是否恢复成功
     */
    private boolean restoreDatabase() {
        return this.copyWithMessages(databaseDir, databasesDir, 
                "恢复数据库文件成功",  "恢复数据库文件失败");
    }

    /**
     * 恢复配置文件.
     * @return 是否恢复成功
     */
    private boolean restorePrefs() {
        return this.copyWithMessages(prefsDir, sharedPrefsDir, 
                "恢复配置文件成功",  "恢复配置文件失败");
    }

    private final void reportFailure(String message) {
    }
    
    /**
     * Both outcomes hand their message to reportFailure; callers act only on the boolean result.
     */
    private final boolean copyWithMessages(String srcDir, String dstDir, 
            String successMessage, String failureMessage) {
        try {
            // Any IOException from FileCopier.copyFile counts as failure.
            FileCopier.copyFile(new File(srcDir),new File(dstDir));
        } catch (IOException e) {
            e.printStackTrace();
            reportFailure(failureMessage);
            return false;
        }
        reportFailure(successMessage);
        return true;
    }
    
    /**
     * 加密文件.
     * @param srcFileName 源文件名
     * @param desFileName 目标文件名
     * @throws IOException
     */
    private void encryptFile(String srcFileName, String desFileName)
            throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(srcFileName);
            output = new FileOutputStream(desFileName);
            // Reads the whole archive into one buffer sized by available() and encrypts it with a
            // single AesUtils call, so the archive is held in memory at once.
            byte[] byteIn = new byte[input.available()];

            input.read(byteIn);
            output.write(AesUtils.encrypt(cipherKey, byteIn));

        } catch (Exception e2) {
            e2.printStackTrace();
            // Every failure, cipher errors included, is rethrown as IOException, so backupAll's
            // catch removes the temp files.
            throw new IOException(e2.getMessage(), e2);
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * 解密文件.
     * @param srcFileName 源文件名
     * @param desFileName 目标文件名
     * @throws IOException
     */
    private void decryptFile(String srcFileName, String desFileName)
            throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(srcFileName);
            output = new FileOutputStream(desFileName);

            // Same single-buffer approach as encryptFile, with AesUtils.decrypt and the same key.
            byte[] byteIn = new byte[input.available()];

            input.read(byteIn);
            output.write(AesUtils.decrypt(cipherKey, byteIn));

        } catch (Exception e2) {
            e2.printStackTrace();
            throw new IOException(e2.getMessage(), e2);
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * 递归删除文件和文件夹.
     * @param file 要删除的文件或文件夹
     */
    private void deleteRecursively(File file) {
        // Paths that are neither file nor directory, such as missing ones, are ignored.
        if (file.isFile()) {// 判断是文件还是文件夹
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();// 声明目录下所有的文件 files[];
            // listFiles gives null for an unreadable directory; deleting it is still attempted.
            if (files == null || files.length == 0) {
                file.delete();// 删除空文件夹
            } else {
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    deleteRecursively(files[i]);// 把每个文件用这个方法进行迭代
                }
                // Children go first because a directory must be empty before it can be deleted.
                file.delete();// 删除文件夹
            }
        }
    }

    /**
     * 判断是否需要恢复数据.
     * 
     * @return boolean true 如果数据库目录或配置文件不存在
     */
    public boolean needsRestore() {
        String sysDB = databasesDir;
        // The file checked is shared_prefs/settingConf.ini.xml; if it or the databases folder is
        // missing, a restore is needed.
        String pfsFile = sharedPrefsDir + "/" + settingsFileName
                + ".xml";
        File f2 = new File(sysDB);
        File f3 = new File(pfsFile);
        return !f2.exists() || !f3.exists();
        
    }
    
}
