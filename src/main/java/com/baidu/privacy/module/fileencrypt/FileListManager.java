/*
 * Keeps process-wide, in-memory lists of encrypted entries loaded from the app's data store and
 * config, so screens share one copy instead of querying each time. The single instance is created
 * lazily under a lock, and its constructor fills the media list, then the file list, then the
 * intrusion folder list. The sort methods clear and refill their list, order it with a descending
 * comparator, and send item counts to the data reporter when the report rules allow it. Getters
 * hand out the live lists, so a change one caller makes is seen by every other caller.
 */
package com.baidu.privacy.module.fileencrypt;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.PrivacyFileEngine;
import com.baidu.privacy.modal.ReportRules;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileListManager {

    private static String TAG = FileListManager.class.getSimpleName();
    private static FileListManager instance = null;
    public static String FILES_CHANGED_KEY = "is_files_changed";

    private List fileList = new ArrayList();
    private List otherList = new ArrayList();
    private List mediaList = new ArrayList();
    private List pendingList = new ArrayList();
    private List folderList = new ArrayList();
    private List recentList = new ArrayList();
    public int imageCount = 0, videoCount = 0, audioCount = 0, fileCount = 0, folderCount = 0, pendingCount = 0;
    public boolean imagesChanged = false, videosChanged = false;
    public int imageTotal = 0, videoTotal = 0, audioTotal = 0, fileTotal = 0, folderTotal = 0;
    public boolean audioChanged = false, filesChanged = false;
    public int recentTotal = 0;
    public int encryptedImageCount = 0, encryptedVideoCount = 0, encryptedAudioCount = 0, encryptedFileCount = 0;
    public boolean foldersChanged = false, recentChanged = false;
    public long lastChangeTime;
    public String pendingPath, selectedPath;
    private int loadGeneration = 0;

    private FileListManager() {
        sortMediaLists();
        sortFileList();
        loadFolders();
    }

    /**
     * Synchronized so that two threads calling this first at the same moment cannot build two
     * instances; the constructor's three queries run inside this lock.
     */
    public synchronized static FileListManager getInstance() {
        if (instance == null) {
            instance = new FileListManager();
        }
        return instance;
    }

    /**
     * Type 1 loads images, 2 videos, 3 audio and 0 all three; any other value leaves the media
     * list empty. Unlike sortMediaLists, this leaves the result unsorted.
     */
    public void reloadByType(int type) {
        mediaList.clear();
        switch (type) {
            case 1:
                mediaList.addAll(AppMain.getComponents().dataStore.queryFiles(FileCategory.IMAGE));
                break;
            case 2:
                mediaList.addAll(AppMain.getComponents().dataStore.queryFiles(FileCategory.VIDEO));
                break;
            case 3:
                mediaList.addAll(AppMain.getComponents().dataStore.queryFiles(FileCategory.AUDIO));
                break;
            case 0:
                mediaList.addAll(AppMain.getComponents().dataStore.queryFiles(FileCategory.IMAGE, FileCategory.VIDEO, FileCategory.AUDIO));
                break;
        }
    }

    public void sortMediaLists() {
        mediaList.clear();

        List list1 = AppMain.getComponents().dataStore.queryFiles(FileCategory.IMAGE, FileCategory.VIDEO, FileCategory.AUDIO);
        mediaList.addAll(list1);

        Collections.sort(mediaList, PrivacyFileEngine.descendingLongComparator);

        // Image and video counts come from separate queries; each count is sent only when
        // shouldReportIds allows it, and is then passed to reportByIds with the same ids.
        List list2 = AppMain.getComponents().dataStore.queryFiles(FileCategory.IMAGE);
        final int imgFileCount = list2.size();
        if (ReportRules.shouldReportIds(AppMain.getInstance(), 1080L, 1080001L, imgFileCount)) {
            DataReporter.getInstance().report(1080, new Object[]{1080001, imgFileCount});
            ReportRules.reportByIds(AppMain.getInstance(), 1080L, 1080001L, imgFileCount);
        }

        List list3 = AppMain.getComponents().dataStore.queryFiles(FileCategory.VIDEO);
        final int videoFileCount = list3.size();
        if (ReportRules.shouldReportIds(AppMain.getInstance(), 1080L, 1080002L, videoFileCount)) {
            DataReporter.getInstance().report(1080, new Object[]{1080002, videoFileCount});
            ReportRules.reportByIds(AppMain.getInstance(), 1080L, 1080002L, videoFileCount);
        }
    }

    public void sortFileList() {
        fileList.clear();

        List list = AppMain.getComponents().dataStore.queryFiles(FileCategory.FILE);
        fileList.addAll(list);

        Collections.sort(fileList, PrivacyFileEngine.descendingLongComparator);

        List fileLi = AppMain.getComponents().dataStore.queryFiles(FileCategory.FILE);
        final int fileCount = fileLi.size();
        if (ReportRules.shouldReportIds(AppMain.getInstance(), 1080L, 1080004L, fileCount)) {
            DataReporter.getInstance().report(1080, new Object[]{1080004, fileCount});
            ReportRules.reportByIds(AppMain.getInstance(), 1080L, 1080004L, fileCount);
        }
    }

    /**
     * Folder entries come from the config store's intrusion file query, not from dataStore, and
     * are kept in the order that query returns.
     */
    public void loadFolders() {
        folderList.clear();

        List folders = AppMain.getComponents().config.queryIntrusionFiles();
        folderList.addAll(folders);
    }

    /**
     * Returns the live list, not a copy; sortFileList clears and refills this same object.
     */
    public List getFileList() {
        return fileList;
    }

    public List getOtherList() {
        return otherList;
    }

    public List getMediaList() {
        return mediaList;
    }

    public List getPendingList() {
        return pendingList;
    }

    public List getFolderList() {
        return folderList;
    }

    public List getRecentList() {
        return recentList;
    }
}
