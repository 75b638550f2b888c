/*
 * Lists one directory for a picker, keeping sorted subdirectories and non-image, non-video files,
 * and keeps one selection list per directory in a FileCache. loadDirectory first binds selected to
 * the cached list for that path, then rescans and hands the combined list and selection to the
 * view. Because selected is the cached list object itself, selectAll and clearSelection change
 * that cache entry directly. getCachedCount and getCachedSelections then cover every directory's
 * entry.
 */
package com.baidu.privacy.module.fileencrypt.presenter;

import com.baidu.privacy.module.fileencrypt.MediaTaskListener;
import com.baidu.privacy.module.fileencrypt.cache.FileCache;
import com.baidu.privacy.module.fileencrypt.util.FileInsertIndex;
import com.baidu.privacy.module.fileencrypt.view.FileListView;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.util.MimeTypeUtil;
import com.baidu.security.datareport.DataReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileScanner implements MediaTaskListener {
    private static final String TAG = FileScanner.class.getSimpleName();
    private List dirs = new ArrayList();
    private List files = new ArrayList();
    private List allItems = new ArrayList();
    private List selected = new ArrayList();
    private FileListView view;
    private FileCache cache;

    public FileScanner(FileListView view) {
        this.view = view;
        this.cache = new FileCache();
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void onProgress(int currentPages, int maxPages) {
        view.updateSelection(currentPages, maxPages);
    }

    public void loadDirectory(String dir) {
        loadSelectionFor(dir);
        scanDirectory(dir);
        view.showFiles(allItems, selected);
        view.refresh();
    }

    public void refreshView() {
        view.showFiles(allItems, selected);
    }

    /**
     * Rebuilds all three lists from scratch; listFiles returns null for a non-directory or on an
     * I/O error, and that or an empty directory is reported and leaves the lists empty.
     */
    private void scanDirectory(String dir) {
        dirs.clear();
        files.clear();
        allItems.clear();
        File dirFile = new File(dir);
        File[] fileList = dirFile.listFiles();
        if (fileList == null || fileList.length == 0) {
            DataReporter.getInstance().report(1080, new Object[] { 1080025, 1 });
            return;
        }

        for (File f : fileList) {
            // Names starting with a dot are skipped.
            if (!f.getName().startsWith(".")) {
                if (f.isDirectory()) {
                    IntrusionRecord2 item = new IntrusionRecord2(f.getAbsolutePath());
                    // The first entry is added directly; later ones go where findInsertIndex
                    // places them within 0 to size - 1.
                    if (dirs.size() == 0) {
                        dirs.add(item);
                    } else {
                        int idx = FileInsertIndex.findInsertIndex(item, dirs, 0, dirs.size() - 1);
                        dirs.add(idx, item);
                    }
                } else {
                    // Without a dot, lastIndexOf gives -1 and the whole name becomes the
                    // extension, so README yields readme.
                    String ext = f.getName().substring(f.getName().lastIndexOf(".") + 1).toLowerCase();
                    String mimeType = MimeTypeUtil.getMimeType(ext);
                    // images and videos are handled elsewhere
                    if (mimeType == null || (!mimeType.startsWith("image") && !mimeType.startsWith("video"))) {
                        // A null MIME type still counts as a file, so unknown extensions are
                        // listed.
                        IntrusionRecord2 item = new IntrusionRecord2(f.getAbsolutePath());
                        if (files.size() == 0) {
                            files.add(item);
                        } else {
                            int idx = FileInsertIndex.findInsertIndex(item, files, 0, files.size() - 1);
                            files.add(idx, item);
                        }
                    }
                }
            }
        }
        // Directories come first, then files.
        allItems.addAll(dirs);
        allItems.addAll(files);
    }

    /**
     * Creates an empty entry on first visit; selected then refers to the cached list itself.
     */
    private void loadSelectionFor(String path) {
        if (!cache.contains(path)) {
            cache.put(path, new ArrayList());
        }
        selected = cache.get(path);
    }

    public boolean hasFiles() {
        return files.size() > 0;
    }

    /**
     * Compares sizes only, and against files alone, not directories.
     */
    public boolean isAllSelected() {
        return files.size() == selected.size();
    }

    /**
     * The copy is put before clearing: when selected is the very list cached for path, the put
     * replaces it, so clearing afterwards leaves the saved copy intact.
     */
    public void saveSelection(String path) {
        List saved = new ArrayList();
        saved.addAll(selected);
        cache.put(path, saved);
        selected.clear();
    }

    public void clearSelection() {
        selected.clear();
    }

    /**
     * Selects files only, not directories.
     */
    public void selectAll() {
        selected.clear();
        selected.addAll(files);
    }

    public int getCachedCount() {
        return cache.count();
    }

    public List getCachedSelections() {
        return cache.getAll();
    }
}
