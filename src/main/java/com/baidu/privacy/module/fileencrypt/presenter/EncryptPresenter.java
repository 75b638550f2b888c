/*
 * Drives the file screen: it shows FileListManager's file list with a selection, sorts it, opens
 * single files for preview and processes the selection in batches of at most maxPreviewCount. Each
 * file in a batch goes to dataStore.decryptFile with an EncryptProgressCallback. Its 1011 message
 * is counted in onMessage against audioCount, and the next batch is sent once every file already
 * sent has finished. Opening a file goes through startPreview with an EncryptCallback, whose 1008
 * message makes onMessage open the preview path with FileOpener; cancelEncrypt later finishes that
 * preview by its stored tag. Run counters live on the shared FileListManager and are zeroed by
 * reset.
 */
package com.baidu.privacy.module.fileencrypt.presenter;

import android.content.Context;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.modal.PrivacyFileEngine;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.EncryptMediaManager;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.FileSortField;
import com.baidu.privacy.module.fileencrypt.view.EncryptView;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.Collections;

public class EncryptPresenter implements MessageListener {

    private static final String TAG = EncryptPresenter.class.getSimpleName();

    private EncryptView view;

    private Context context;

    /**
     * Keeps the stop dialog to one showing per drain; continueEncrypt and stopEncrypt clear it.
     */
    private boolean showResult = false;

    /**
     * Package-visible so EncryptProgressCallback and EncryptCallback can post their messages here;
     * it is created with this presenter as its MessageListener.
     */
    WeakHandler handler = new WeakHandler(this);

    public EncryptPresenter(EncryptView view, Context context) {
        this.view = view;
        this.context = context;
        FileListManager.getInstance().sortFileList();
    }

    @Override
    public void onMessage(Message msg) {
        // 1011: one file of the running batch has been processed
        if (msg.what == 1011) {
            // audioCount is the run total and is zero outside a run, so stray messages are ignored
            // and the percentage below never divides by zero.
            if (FileListManager.getInstance().audioCount == 0) {
                return;
            }
            Object[] press = (Object[]) msg.obj;
            EncryptFileInfo path = (EncryptFileInfo) press[0];
            // A non-zero result ordinal counts toward fileCount, records the file name in
            // selectedPath and sets videosChanged, which makes the final result report fileCount
            // with withFiles true.
            if (msg.arg1 != 0) {
                FileListManager.getInstance().fileCount++;
                FileListManager.getInstance().selectedPath = path.getFileName();
                FileListManager.getInstance().videosChanged = true;
            }
            // pendingCount counts every finished file of the run.
            FileListManager.getInstance().pendingCount++;
            view.updateProgress(FileListManager.getInstance().pendingCount, FileListManager.getInstance().audioCount);
            // Floored and held at 1 or more: 2 of 300 gives 200 / 300 = 0, shown as 1.
            view.setProgressPercent(Math.max(FileListManager.getInstance().pendingCount * 100 / FileListManager.getInstance().audioCount, 1));
            if (msg.arg1 == 0) {
                // Only zero-result files leave the visible list.
                FileListManager.getInstance().getFileList().remove(path);
            }
            view.notifyDataChanged();
            // Run complete: report the finished count, show the result and reset the shared state.
            if (FileListManager.getInstance().pendingCount >= FileListManager.getInstance().audioCount) {
                DataReporter.getInstance().report(1080, new Object[]{1080015, FileListManager.getInstance().pendingCount});
                if (!FileListManager.getInstance().videosChanged) {
                    view.showResult(FileListManager.getInstance().pendingCount, false);
                } else {
                    view.showResult(FileListManager.getInstance().fileCount, true);
                }
                view.showComplete();
                reset();
            } else if (FileListManager.getInstance().imagesChanged) {
                if (FileListManager.getInstance().pendingCount >= FileListManager.getInstance().folderCount
                        - FileListManager.getInstance().videoCount) {
                    FileListManager.getInstance().folderCount = FileListManager.getInstance().pendingCount;
                    if (!showResult) {
                        view.showStopDialog();
                        showResult = true;
                    }
                }
            } else if (FileListManager.getInstance().pendingCount >= FileListManager.getInstance().folderCount) {
                encryptNextBatch();
            }
        }

        // 1008: a preview file is ready to be opened
        if (msg.what == 1008) {
            // Only a zero result opens the preview; the tag is kept in lastChangeTime so
            // cancelEncrypt can finish this preview later.
            if (msg.arg1 == 0) {
                Object[] extra = (Object[]) msg.obj;
                String filePath = (String) extra[0];
                String extraData = (String) extra[1];
                FileListManager.getInstance().lastChangeTime = (Long) extra[2];
                FileOpener.getInstance().openFile(context, filePath, extraData);
            }
        }
    }

    /**
     * All four orders sort the shared list in place: type then name, ascending long, name
     * comparator, and descending long.
     */
    public void sortFiles(FileSortField sort) {
        switch (sort) {
            case FileName:
                Collections.sort(FileListManager.getInstance().getFileList(), new FileNameComparator(this));
                break;
            case FileSize:
                Collections.sort(FileListManager.getInstance().getFileList(), PrivacyFileEngine.ascendingLongComparator);
                break;
            case FileType:
                Collections.sort(FileListManager.getInstance().getFileList(), PrivacyFileEngine.nameComparator);
                break;
            case CreateTime:
                Collections.sort(FileListManager.getInstance().getFileList(), PrivacyFileEngine.descendingLongComparator);
                break;
        }
    }

    public void showFileList() {
        view.showFiles(FileListManager.getInstance().getFileList(), FileListManager.getInstance().getOtherList());
    }

    public void resetState() {
        FileListManager.getInstance().sortFileList();
    }

    /**
     * position indexes the visible file list; the result arrives later as a 1008 message.
     */
    public void openFile(int position) {
        EncryptFileInfo info = (EncryptFileInfo) FileListManager.getInstance().getFileList().get(position);
        AppMain.getComponents().dataStore.startPreview(FileCategory.FILE, info.getFileTag(), new EncryptCallback(this, info));
    }

    /**
     * Toggles membership with equals-based contains and remove, then logs the new selection size.
     */
    public void toggleSelection(int position) {
        if (FileListManager.getInstance().getOtherList().contains(FileListManager.getInstance().getFileList().get(position))) {
            FileListManager.getInstance().getOtherList().remove(FileListManager.getInstance().getFileList().get(position));
        } else {
            FileListManager.getInstance().getOtherList().add(FileListManager.getInstance().getFileList().get(position));
        }
        Logger.debug(TAG, String.valueOf(FileListManager.getInstance().getOtherList().size()));
    }

    public void cancelEncrypt() {
        AppMain.getComponents().dataStore.finishPreview(FileListManager.getInstance().lastChangeTime);
    }

    public void onPause() {
    }

    public boolean isAllSelected() {
        return FileListManager.getInstance().getOtherList().size() == FileListManager.getInstance().getFileList().size();
    }

    /**
     * Selection is judged full by size alone: equal sizes clear it, otherwise it is replaced by
     * every listed file.
     */
    public void toggleSelectAll() {
        if (FileListManager.getInstance().getOtherList().size() == FileListManager.getInstance().getFileList().size()) {
            FileListManager.getInstance().getOtherList().clear();
        } else {
            FileListManager.getInstance().getOtherList().clear();
            FileListManager.getInstance().getOtherList().addAll(FileListManager.getInstance().getFileList());
        }
    }

    /**
     * Starts a run with the selection size as total and sends the first batch; it relies on reset
     * having zeroed the counters, and an empty selection sends nothing.
     */
    public void decryptSelected() {
        FileListManager.getInstance().audioCount = FileListManager.getInstance().getOtherList().size();
        encryptNextBatch();
    }

    public boolean isEmpty() {
        return FileListManager.getInstance().getFileList() == null || FileListManager.getInstance().getFileList().size() == 0;
    }

    public int getSelectedCount() {
        return FileListManager.getInstance().getOtherList().size();
    }

    public int getFileCount() {
        return FileListManager.getInstance().getFileList().size();
    }

    /**
     * Sends selection entries from index folderCount onward until maxPreviewCount have gone or
     * audioCount is reached; folderCount is advanced after each send so it names the next index.
     */
    private void encryptNextBatch() {
        for (int i = 0; FileListManager.getInstance().folderCount < FileListManager.getInstance().audioCount
                       && i < EncryptMediaManager.maxPreviewCount; i ++) {
            int encryptIndex = FileListManager.getInstance().folderCount;
            EncryptFileInfo info = (EncryptFileInfo) FileListManager.getInstance().getOtherList().get(encryptIndex);
            AppMain.getComponents().dataStore.decryptFile(info.getType(), info.getFileTag(), new EncryptProgressCallback(this, info));
            FileListManager.getInstance().folderCount ++;
        }
    }

    /**
     * Zeroing audioCount here is what makes later 1011 messages return early.
     */
    public void reset() {
        AppHelper.getInstance().enabled = false;
        FileListManager.getInstance().audioCount = 0;
        FileListManager.getInstance().fileCount = 0;
        FileListManager.getInstance().pendingCount = 0;
        FileListManager.getInstance().folderCount = 0;
        FileListManager.getInstance().imagesChanged = false;
        FileListManager.getInstance().videosChanged = false;
        FileListManager.getInstance().getOtherList().clear();
        view.notifyDataChanged();
    }

    /**
     * Ends the run at its current counts, showing pendingCount or, after any non-zero result,
     * fileCount.
     */
    public void continueEncrypt() {
        showResult = false;
        if (!FileListManager.getInstance().videosChanged) {
            view.showResult(FileListManager.getInstance().pendingCount, false);
        } else {
            view.showResult(FileListManager.getInstance().fileCount, true);
        }
        view.showComplete();
        reset();
    }

    /**
     * Clears the drain flag and resumes sending from folderCount, which the drain branch rewound
     * to the finished count.
     */
    public void stopEncrypt() {
        showResult = false;
        FileListManager.getInstance().imagesChanged = false;
        encryptNextBatch();
    }

    /**
     * With fewer than maxPreviewCount - 1 decrypts pending in the store, drains its queue into
     * videoCount and sets imagesChanged.
     */
    public void checkLowSpace() {
        if (AppMain.getComponents().dataStore.pendingDecryptCount() < EncryptMediaManager.maxPreviewCount - 1) {
            FileListManager.getInstance().videoCount = AppMain.getComponents().dataStore.drainDecryptQueue();
            FileListManager.getInstance().imagesChanged = true;
        }
    }
}
