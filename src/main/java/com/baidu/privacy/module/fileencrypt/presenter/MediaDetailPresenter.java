/*
 * Drives the media selection screen, updating a FileSelectView from scan and encryption callbacks
 * and from user actions. Media and selection data live in the shared manager at
 * AppMain.getComponents().fileEncryption. The constructor installs a new manager, makes it the
 * scan listener and starts a full scan. mediaList and selectedList hold the lists of the folder
 * loaded by loadFolder. currentFolder names the folder shown: the default tag stands for all media
 * and an empty string for none. Encryption runs on the MediaEncryptManager singleton, which
 * registerListeners starts and the lifecycle methods pause, release or resume.
 */
package com.baidu.privacy.module.fileencrypt.presenter;

import android.content.Context;
import android.content.Intent;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.module.fileencrypt.EncryptDataListener;
import com.baidu.privacy.module.fileencrypt.EncryptMediaManager;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.MediaEncryptManager;
import com.baidu.privacy.module.fileencrypt.MediaTaskListener;
import com.baidu.privacy.module.fileencrypt.util.MediaPathUtil;
import com.baidu.privacy.module.fileencrypt.view.FileSelectView;
import com.baidu.privacy.module.fileencrypt.view.activity.ImageDetailActivity;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.module.mediascan.roots.MediaRoots;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MediaDetailPresenter implements MediaTaskListener,EncryptDataListener  {

    private static final String TAG = MediaDetailPresenter.class.getSimpleName();
    private FileSelectView view;

    /**
     * Replaced by loadFolder with the manager's list for a folder; toggleItem indexes it by
     * position and casts entries to IntrusionRecord2.
     */
    private List mediaList = new ArrayList<Object>();

    /**
     * For a non-default folder this is the same list object held in the manager's per-folder
     * selection map, so edits here change the manager's data.
     */
    private List selectedList = new ArrayList<Object>();

    // Folders(folder paths)
    private List folderKeys = new ArrayList<Object>();

    /**
     * Set by openPreview so that onPreviewReturn refreshes the selection only after a preview was
     * actually opened.
     */
    private boolean previewOpened = false;
    /**
     * Once true, onResume pauses the encryption manager instead of resetting the folder view.
     */
    private boolean registered = false;

    /**
     * Null until a folder is opened or reset. toggleItem and toggleSelectAll call equals on it, so
     * openFolder, openFolderWithState, resetFolder or clearFolderSelection must run first.
     */
    private String currentFolder;

    private Context context;

    public MediaDetailPresenter(FileSelectView view) {
        this.context = AppMain.getInstance();
        this.view = view;
        // Start scan task.
        AppMain.getComponents().fileEncryption = new EncryptMediaManager();
        // Any manager installed earlier is replaced, and every method below reads the shared field
        // each time, so they all see this presenter's scan data.
        AppMain.getComponents().fileEncryption.setListener(this);
        MediaScanManager.setScanListener(AppMain.getComponents().fileEncryption);
        MediaScanManager.setScanRoots(MediaRoots.getDirsByRoot());
        MediaScanManager.scanAll(context);
    }

    @Override
    public void hideLoading() {
        view.showEmpty();
    }

    @Override
    public void showLoading() {
        view.showDone();
    }

    @Override
    public void onProgress(int totalCount, int folderCount) {
        view.updateProgress(totalCount, folderCount);
    }

    @Override
    public void onScanComplete() {
        if (AppMain.getComponents().fileEncryption.getTotalCount() == 0) {
            view.notifyDataChanged();
        }
    }

    @Override
    public void onFilesChanged() {
        view.clearSelection();
    }

    @Override
    public void onRecommendChanged(boolean pageChanged) {
        view.setAllSelected(true);
        if (!pageChanged) {
            // Back to default page.
            resetFolder();
        }
    }

    /**
     * After operation, restore old data.
     */
    public void loadSelectedMedia() {
        // When loadFolder left mediaList null, the manager persists the root directories and the
        // folder is reset; otherwise the held lists are shown again.
        if (mediaList == null) {
            AppMain.getComponents().fileEncryption.persist(MediaRoots.getDirsByRoot());
            resetFolder();
        } else {
            view.showFiles(mediaList, selectedList);
        }
    }

    public void showFolderMedia() {
        view.showFileList(folderKeys);
    }

    public void onPageChanged(int index) {
    }

    public void selectFolderAt(int position) {
        // When the manager has folders, position 0 is the default entry and the rest shift by one,
        // so position 3 opens recommended folder 2; without folders, position 3 opens folder 3.
        if (AppMain.getComponents().fileEncryption.hasFolders()) {
            if (position == 0) {
                // Default folder
                openFolder(MediaPathUtil.DEFAULT_TAG);
            } else {
                openFolder((String) AppMain.getComponents().fileEncryption.getRecommendFolders().get(position - 1));
            }
        } else {
            openFolder((String) AppMain.getComponents().fileEncryption.getRecommendFolders().get(position));
        }
    }

    public void loadFolder(String key) {
        Logger.debug(TAG, "tmw media initial DetailMediaFiles of " + key);
        if (key.equals(MediaPathUtil.DEFAULT_TAG)) {
            mediaList = AppMain.getComponents().fileEncryption.getDisplayFiles();
            selectedList = AppMain.getComponents().fileEncryption.getAllSelected();
        } else {
            mediaList = (List) AppMain.getComponents().fileEncryption.getFilesByFolder().get(key);
            // A folder's selection list is created on its first visit and stored in the manager's
            // map, so later visits reuse the same list.
            if (AppMain.getComponents().fileEncryption.getSelectedByFolder().containsKey(key)) {
                Logger.debug(TAG, "tmw media load a existing select media list ");
                selectedList = (List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key);
            } else {
                selectedList = new ArrayList<Object>();
                AppMain.getComponents().fileEncryption.getSelectedByFolder().put(key, selectedList);
            }
        }
    }

    public void loadFolderKeys() {
        folderKeys = AppMain.getComponents().fileEncryption.getRecommendFolders();
    }

    public void clearFolderSelection() {
        view.showSelectAll();
        currentFolder = "";
    }

    public void showAllMedia() {
        resetFolder();
        openFolderWithState(MediaPathUtil.DEFAULT_TAG, false);
    }

    public void refreshSelection() {
        AppMain.getComponents().fileEncryption.clearAll();
        view.clearSelection();
    }

    public void toggleItem(int position) {
        IntrusionRecord2 media = (IntrusionRecord2) mediaList.get(position);
        // In the default view the item is also added to, or removed from, the selection of each
        // local media folder that holds it, keeping per-folder selections in line with the overall
        // one.
        if (currentFolder.equals(MediaPathUtil.DEFAULT_TAG)) {
            if (selectedList.contains(media)) {
                selectedList.remove(media);
                for (String key : MediaPathUtil.localMediaPaths) {
                    if (AppMain.getComponents().fileEncryption.getFilesByFolder().get(key) != null && ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).contains(media)) {
                        ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).remove(media);
                    }
                }
            } else {
                selectedList.add(media);
                for (String key : MediaPathUtil.localMediaPaths) {
                    if (AppMain.getComponents().fileEncryption.getFilesByFolder().get(key) != null && ((List) AppMain.getComponents().fileEncryption.getFilesByFolder().get(key)).contains(media)) {
                        ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).add(media);
                    }
                }
            }
        } else {
            if (selectedList.contains(media)) {
                selectedList.remove(media);
            } else {
                selectedList.add(media);
            }
        }
        // The count shown is the manager's total count rather than the size of selectedList.
        view.clearSelection();
        view.updateSelectedCount(getSelectedCount());
        view.setSelectable(isAllSelected());
    }

    public void toggleSelectAll() {
        if (currentFolder.equals(MediaPathUtil.DEFAULT_TAG)) {
            // In the default view, a selection at least as large as the list counts as full: 5 of
            // 5 selected are cleared, while 3 of 5 become 5. Each local media folder's selection
            // is cleared, or refilled from its files, to match.
            if (selectedList.size() >= mediaList.size()) {
                selectedList.clear();
                for (String key : MediaPathUtil.localMediaPaths) {
                    if (AppMain.getComponents().fileEncryption.getSelectedByFolder().containsKey(key)) {
                        ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).clear();
                    }
                }
            } else {
                selectedList.clear();
                selectedList.addAll(mediaList);
                for (String key : MediaPathUtil.localMediaPaths) {
                    if (AppMain.getComponents().fileEncryption.getFilesByFolder().containsKey(key)) {
                        ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).clear();
                        ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).addAll((Collection) AppMain.getComponents().fileEncryption.getFilesByFolder().get(key));
                    }
                }
            }
        } else {
            // Other folders require exactly equal sizes to clear; anything less selects every
            // item.
            if (selectedList.size() == mediaList.size()) {
                selectedList.clear();
            } else {
                selectedList.clear();
                selectedList.addAll(mediaList);
            }
        }
        view.clearSelection();
        view.updateSelectedCount(getSelectedCount());
        view.setSelectable(isAllSelected());
    }

    public int getSelectedCount() {
        return AppMain.getComponents().fileEncryption.getTotalCount();
    }

    public void openFolder(String key) {
        view.showPath(key);
        view.setSelectable(isAllSelected());
        currentFolder = key;
    }

    public void openFolderWithState(String key, boolean isAll) {
        view.showPath(key);
        view.setAllSelected(isAll);
        currentFolder = key;
    }

    public void resetFolder() {
        view.showSelectAll();
        currentFolder = "";
    }

    public boolean isAllSelected() {
        // Compares sizes only, so it is also true when both lists are empty.
        return mediaList.size() == selectedList.size();
    }

    public void openPreview(Context context, int position) {
        previewOpened = true;
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("preview_state_local", "normal");
        // The preview screen receives the current folder key and the tapped position;
        // previewOpened makes the next onPreviewReturn refresh the selection.
        intent.putExtra("key_of_map", currentFolder);
        intent.putExtra("positionIndex", position);
        context.startActivity(intent);
    }

    public void onPreviewReturn() {
        if (previewOpened) {
            // Only the default view refills selectedList, from the manager's overall selection; a
            // folder's list is already the one held in the manager's map.
            if (currentFolder.equals(MediaPathUtil.DEFAULT_TAG)) {
                selectedList.clear();
                selectedList.addAll(AppMain.getComponents().fileEncryption.getAllSelected());
            }
            view.clearSelection();
            view.updateSelectedCount(getSelectedCount());
            view.setSelectable(isAllSelected());
        }
        previewOpened = false;
    }

    public void registerListeners() {
        List selectedNonCommonFiles = AppMain.getComponents().fileEncryption.getNonCommonFiles();
        MediaEncryptManager.getInstance().setListener(this);
        // Hands the manager's non-common files to the encryption singleton, with this presenter as
        // its listener; registered then makes onResume pause that singleton.
        MediaEncryptManager.getInstance().start(context, selectedNonCommonFiles);
        registered = true;
    }

    public void onResume() {
        // Before registration, resuming with a folder open returns to the no-folder state, and
        // resuming with none open re-checks whether any images or videos are stored; a null
        // currentFolder does nothing.
        if (registered) {
            MediaEncryptManager.getInstance().pause();
        } else if (currentFolder != null && !currentFolder.equals("")) {
            clearFolderSelection();
        }else if(currentFolder !=null && currentFolder.equals("")){
            checkFileTypes();
        }
    }

    public void onPause() {
        MediaEncryptManager.getInstance().release();
    }

    public void checkFileTypes() {
        if(AppMain.getComponents().dataStore.queryFiles(FileCategory.IMAGE,FileCategory.VIDEO).size() == 0){
            view.setLoading(true);//show empty
        }else {
            view.setLoading(false);
        }
    }

    /**
     * Press back, clear the folder.
     */
    public void onBackPressed() {
        if (currentFolder != null && !currentFolder.equals("")) {
            clearFolderSelection();
        }
    }

    public void reportAndUnregister() {
        // Reports the image and video counts taken from the encryption singleton, then calls
        // MediaScanManager.scanPending and shows the empty state.
        DataReporter.getInstance().report(1080,new Object[]{1080007,MediaEncryptManager.getInstance().getImageCount()});
        DataReporter.getInstance().report(1080,new Object[]{1080008,MediaEncryptManager.getInstance().getVideoCount()});
        MediaScanManager.scanPending(context);
        view.showEmpty();
    }

    public void onDestroy(){
        MediaEncryptManager.getInstance().resume();
    }

}
