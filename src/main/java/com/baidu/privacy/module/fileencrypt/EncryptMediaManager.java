/*
 * Collects media files reported by a folder scan, grouped by folder, and tracks which of them the
 * user selected. The scan callbacks onStart, onProgress and onFinished fill filesByFolder and
 * create an empty selection list for each folder. A folder whose path matches a known media group
 * is filed under the group name, sorted newest first, added to recommendFolders through
 * scanHandler and merged into displayFiles. The attached EncryptDataListener is told after each
 * batch, when every recommended root has finished and when all scan roots are done, so setListener
 * must be called before a scan starts. persist starts a scan, and clearAll cancels it and empties
 * the collections.
 */
package com.baidu.privacy.module.fileencrypt;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.module.fileencrypt.util.MediaPathUtil;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.module.mediascan.roots.MediaRoots;
import com.baidu.privacy.module.mediascan.scan.ScanListener;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.StorageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EncryptMediaManager implements ScanListener {
    public static int minFolderSize = 10;
    private static String TAG = EncryptMediaManager.class.getSimpleName();
    private int recommendCount = 0;
    private int scanCount = 0;
    /**
     * Maps a folder or group name to the list of files found there. The list passed in by the
     * first batch is stored itself, and later batches are appended to it.
     */
    private Map filesByFolder = new HashMap<String, List>();
    /**
     * Uses the same keys as filesByFolder, each mapped to the files the user selected. onProgress
     * creates each list empty.
     */
    private Map selectedByFolder = new HashMap<String, List>();
    private List recommendFolders = new ArrayList<String>();
    private List displayFiles = new ArrayList<IntrusionRecord2>();
    private List allFiles = new ArrayList<IntrusionRecord2>();
    private EncryptDataListener listener;
    public int selectedCount = 0;
    private int totalCount = 0;
    /**
     * Loaded once, when the class is initialised, from a resource array, so the application
     * instance must already exist. Each key is a folder path relative to the sd-card root and maps
     * to a list of path fragments that exclude a match.
     */
    public static Map mediaFolders = MediaPathUtil.loadGroupMap(
            AppMain.getInstance(), R.array.local_media);
    /**
     * A live key-set view of mediaFolders, which onProgress passes to matchFolder.
     */
    public static Set folderKeys = mediaFolders.keySet();
    /**
     * Inserts folder names into recommendFolders. The third argument is true for known media
     * groups and false for other folders.
     */
    private FileSortInserter scanHandler = new FileSortInserter(this);
    public static String commonFolder = "常用";
    public static int maxPreviewCount = 50;

    public Map getFilesByFolder() {
        return filesByFolder;
    }

    public Map getSelectedByFolder() {
        return selectedByFolder;
    }

    public List getDisplayFiles() {
        return displayFiles;
    }

    public void setListener(EncryptDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // onFinished compares both counters against root counts, so they must restart at zero for
        // each scan run.
        recommendCount = 0;
        scanCount = 0;
    }

    @Override
    public void onProgress(String folders, List files) {
        Logger.debug(TAG, "xyz media folder is " + folders
                + " files size is" + files.size());
        // Empty batches are dropped, so a folder gets no entry and no recommendation until it has
        // at least one file.
        if (files.size() == 0) {
            return;
        }
        // A non-null result means the folder belongs to a known media group. Its files are then
        // filed under the group name instead of the folder path, so several real folders can share
        // one entry.
        String store = matchFolder(folders, folderKeys);

        if (store != null) {
            folders = store;
        }

        if (!filesByFolder.containsKey(folders)) {
            if (store != null) {
                filesByFolder.put(store, files);
                List selected = new ArrayList<IntrusionRecord2>();
                selectedByFolder.put(store, selected);
                // Several folders map to one group, so the group is added to the recommendations
                // only once.
                if (!recommendFolders.contains(store)) {
                    scanHandler.insert(store, recommendFolders, true);
                }

                // displayFiles is rebuilt from all known groups, not just this one, so it stays a
                // single newest-first list.
                displayFiles.clear();
                displayFiles.addAll(getAllFiles());
                listener.onFilesChanged();
                return;
            }

            // A folder outside the known groups keeps its own path as key and is not merged into
            // displayFiles. The listener is still told at the end of the method.
            filesByFolder.put(folders, files);
            List selected = new ArrayList<IntrusionRecord2>();
            selectedByFolder.put(folders, selected);
            scanHandler.insert(folders, recommendFolders, false);
        } else {

            // A group that receives more files is re-sorted newest first after the append. A plain
            // folder is appended to without sorting.
            if (store != null) {
                ((List) filesByFolder.get(store)).addAll(files);
                sortByTime((List) filesByFolder.get(store));
                displayFiles.clear();
                displayFiles.addAll(getAllFiles());
                listener.onFilesChanged();
                return;
            }
            ((List) filesByFolder.get(folders)).addAll(files);
        }
        listener.onFilesChanged();
    }

    @Override
    public void onFinished(String mediaPath, boolean favefiles) {
        Logger.debug(TAG, "xyz media path " + mediaPath
                + " favefiles" + favefiles);
        // scanCount counts every finished path, while recommendCount counts only paths among
        // MediaRoots.getAllDirs(). For example, with three such dirs, the third of them to finish
        // triggers onRecommendChanged, passing whether any known group has files.
        scanCount++;
        if (MediaRoots.getAllDirs().contains(mediaPath)) {
            recommendCount++;
        }
        if (recommendCount == MediaRoots.getAllDirs().size()) {
            listener.onRecommendChanged(this.hasFolders());
            Logger.debug(TAG,
                    "xyz media dataChangedListener.haveRecomendedFile(false);");

        }
        // Scanning is complete once the number of finished paths equals the number of scan roots
        // from getDirsByRoot.
        if (scanCount == MediaRoots.getDirsByRoot().size()) {
            listener.onScanComplete();
        }
    }

    /**
     * Returns the group name for the first key, in folderKeys iteration order, whose folder
     * contains realPath, or null if there is none. With sd-card root R and key K, a path matches
     * when it equals R+K or starts with R+K+"/", ignoring case, so R+K+"x" does not match.
     */
    public String matchFolder(String realPath, Set folderKeys) {
        for (Object key : folderKeys) {
            if (realPath.toLowerCase().startsWith(
                    (StorageUtil.getSdCardPath()
                            + (String) key).toLowerCase() + "/")
                    || realPath.toLowerCase().equals(
                            (StorageUtil.getSdCardPath()
                                    + (String) key).toLowerCase())) {
                // A match is rejected when the path contains any of that key's skip fragments,
                // ignoring case. The method then returns null at once, without trying further
                // keys.
                List<String> skipList = (List<String>) mediaFolders.get(key);
                for (String skip : skipList) {
                    if (realPath.toLowerCase().contains(skip.toLowerCase())) {
                        return null;
                    }
                }
                return MediaPathUtil.mapMediaPath((String) key);
            }
        }
        return null;
    }

    /**
     * Replaces the scan roots with the given paths and starts a full scan, whose results come back
     * through the ScanListener callbacks.
     */
    public void persist(Map paths) {
        MediaScanManager.setScanRoots(paths);
        MediaScanManager.scanAll(AppMain.getInstance());
    }

    /**
     * Sorts the list in place, newest first.
     */
    private void sortByTime(List displayFiles) {
        Collections.sort(displayFiles, new IntrusionDateComparator(this));
    }

    /**
     * Cancels running scans first, then empties the files, selections, display list and
     * recommendations.
     */
    public void clearAll() {
        MediaScanManager.cancelAllScans();
        displayFiles.clear();
        filesByFolder.clear();
        selectedByFolder.clear();
        recommendFolders.clear();
    }

    /**
     * Returns the names of the first three files in the folder, or only the first name when the
     * folder has one or two files. The folder must be present and hold at least one file.
     */
    public List getPreviewItems(String path) {
        List previewItems = new ArrayList<String>();
        if (((List) filesByFolder.get(path)).size() < 3) {
            previewItems.add(((IntrusionRecord2) ((List) filesByFolder
                    .get(path)).get(0)).getName());
        } else {
            for (int i = 0; i < 3; i++) {
                previewItems.add(((IntrusionRecord2) ((List) filesByFolder
                        .get(path)).get(i)).getName());
            }
        }

        return previewItems;
    }

    /**
     * Applies the same rule as getPreviewItems to the given list. For example, two files give one
     * name and five files give three.
     */
    public List getTopItems(List files) {
        List topItems = new ArrayList<IntrusionRecord2>();
        if (files.size() < 3) {
            topItems.add(((IntrusionRecord2) files.get(0)).getName());
        } else {
            for (int i = 0; i < 3; i++) {
                topItems.add(((IntrusionRecord2) files.get(i)).getName());
            }
        }
        return topItems;
    }

    /**
     * Merges the files of every known media path, in MediaPathUtil.localMediaPaths order, into a
     * new list and sorts it newest first. Folders outside those paths are left out.
     */
    public List getAllFiles() {
        List result = new ArrayList<IntrusionRecord2>();
        for (String key : MediaPathUtil.localMediaPaths) {
            if (filesByFolder.containsKey(key)) {
                result.addAll((Collection) filesByFolder.get(key));
            }
        }
        sortByTime(result);
        return result;
    }

    /**
     * Performs the same merge as getAllFiles over the selections, without sorting.
     */
    public List getAllSelected() {
        List result = new ArrayList<IntrusionRecord2>();
        for (String key : MediaPathUtil.localMediaPaths) {
            if (selectedByFolder.containsKey(key)) {
                result.addAll((Collection) selectedByFolder.get(key));
            }
        }
        return result;
    }

    /**
     * Returns true as soon as any known media path has an entry. onProgress adds entries only for
     * non-empty batches.
     */
    public boolean hasFolders() {
        boolean result = false;
        for (String key : MediaPathUtil.localMediaPaths) {
            if (filesByFolder.containsKey(key)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Recomputes the count on each call as the sum of all selection lists except the one under
     * commonFolder. For example, selections of 2, 5 (under commonFolder) and 1 give 3.
     */
    public int getTotalCount() {
        totalCount = 0;
        if (selectedByFolder == null) {
            return totalCount;
        }
        Iterator iter = selectedByFolder.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            if (!key.equals(commonFolder)) {
                List val = (List) entry.getValue();
                totalCount += val.size();
            }

        }

        return totalCount;
    }

    public List getRecommendFolders() {
        return recommendFolders;
    }

    /**
     * Refills the shared allFiles list with every selection except commonFolder's and returns that
     * same list, so a list returned earlier changes too. selectedCount is reset to zero.
     */
    public List getNonCommonFiles() {
        allFiles.clear();
        Iterator iter = getSelectedByFolder().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (!(entry.getKey().equals(commonFolder))) {
                String key = (String) entry.getKey();
                List val = (List) entry.getValue();
                allFiles.addAll(val);
            }
        }
        selectedCount = 0;
        return allFiles;
    }
}
