package com.baidu.privacy.module.intrusion.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.DeleteCallback;
import com.baidu.privacy.modal.FileIntrusionEngine;
import com.baidu.privacy.module.fileencrypt.EncryptResult;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.intrusion.IntrusionRecordSnapshot;
import com.baidu.privacy.module.intrusion.view.IntrusionFragmentActivity;
import com.baidu.privacy.module.intrusion.view.IntrusionPreViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the intrusion records screen on the intrusion engine (ComponentManager.config). The records
 * are FileListManager's folder list, newest attempt first; the selection is shared with the
 * preview screen, whose select button changes it.
 */
public class IntrusionPresenter {
    private static final List selectedItems = new ArrayList();

    private final IntrusionFragmentActivity view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int deleteTotal = 0;
    private int pendingDeletes = 0;
    private int deletedCount = 0;
    private boolean deleteFailed = false;

    public IntrusionPresenter(IntrusionFragmentActivity view) {
        this.view = view;
    }

    public static List getItems() {
        return FileListManager.getInstance().getFolderList();
    }

    public static List getSelectedItems() {
        return selectedItems;
    }

    /** Reads the records again; a selected record that is gone leaves the selection. */
    public void load() {
        FileListManager.getInstance().loadFolders();
        Collections.sort(getItems(), FileIntrusionEngine.comparator);
        selectedItems.retainAll(getItems());
    }

    public void toggleSelection(int position) {
        Object item = getItems().get(position);
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
    }

    public void toggleSelectAll() {
        boolean all = isAllSelected();
        selectedItems.clear();
        if (!all) {
            selectedItems.addAll(getItems());
        }
    }

    public boolean isAllSelected() {
        return hasItems() && selectedItems.containsAll(getItems());
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public boolean hasItems() {
        return !getItems().isEmpty();
    }

    public void cancelEdit() {
        selectedItems.clear();
        view.listFragment.refreshList();
    }

    /**
     * Deletes every selected record and its photo on the engine thread; the screen hears of each
     * step and, once all are done, of the count.
     */
    public void startDelete() {
        List targets = new ArrayList(selectedItems);
        if (targets.isEmpty()) {
            return;
        }
        deleteTotal = targets.size();
        pendingDeletes = deleteTotal;
        deletedCount = 0;
        deleteFailed = false;
        for (Object item : targets) {
            AppMain.getComponents().config.deleteFile(((IntrusionRecordSnapshot) item).getId(),
                    new RecordDeleteCallback());
        }
    }

    /** Shows the record's photo; from selection mode the preview can select it too. */
    public void openItem(int position) {
        Intent intent = new Intent(view, IntrusionPreViewActivity.class);
        intent.putExtra("preview_state_local", "intrusion");
        intent.putExtra("positionIndex", position);
        intent.putExtra("privacy_preview_type", view.selectionMode.isSet());
        view.startActivity(intent);
    }

    final void onDeleted(EncryptResult result) {
        if (result == EncryptResult.Success) {
            deletedCount++;
        } else {
            deleteFailed = true;
        }
        pendingDeletes--;
        view.listFragment.deleteButton.setProgress(100 * (deleteTotal - pendingDeletes) / deleteTotal);
        if (pendingDeletes == 0) {
            load();
            selectedItems.clear();
            view.onDeleteFinished(deletedCount, deleteFailed);
        }
    }

    /** Told on the engine thread; hands the result to the main thread. */
    private final class RecordDeleteCallback implements DeleteCallback, Runnable {
        private EncryptResult result;

        @Override
        public void onStatus(int code) {
        }

        @Override
        public void onDone(EncryptResult encryptResult) {
            result = encryptResult;
            mainHandler.post(this);
        }

        @Override
        public void run() {
            onDeleted(result);
        }
    }
}
