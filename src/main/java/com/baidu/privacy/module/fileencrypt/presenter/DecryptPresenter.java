/*
 * Drives the decrypt screen: the media list and the user's selection live in the FileListManager
 * singleton, and the selection is decrypted in batches of at most
 * EncryptMediaManager.maxPreviewCount files. decryptSelected sets the run total and sends the
 * first batch. Each DecryptProgressCallback posts a 1011 message back through handler, and
 * onMessage counts it, updates progress and sends the next batch once every file already sent has
 * finished. All run counters sit on the shared singleton, so a new run relies on finishDecrypt
 * having zeroed them. checkLowSpace can drain queued work mid-run; onMessage then waits for
 * in-flight files and shows the stop dialog, after which continueDecrypt ends the run and
 * stopDecrypt resumes sending.
 */
package com.baidu.privacy.module.fileencrypt.presenter;

import android.content.Context;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.modal.PrivacyFileEngine;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.EncryptMediaManager;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.FileSortField;
import com.baidu.privacy.module.fileencrypt.view.DecryptView;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.Collections;

public class DecryptPresenter implements MessageListener {
    private static int MSG_RESULT = 1008;
    private static int MSG_SKIP = 1010;
    private DecryptView view;
    private Context context;
    /**
     * Package-visible so DecryptProgressCallback can post its 1011 messages here; it is created
     * with this presenter as its MessageListener.
     */
    WeakHandler handler = new WeakHandler(this);

    // processed counts per type: image, video, audio
    private int[] typeCounts = new int[3];

    /**
     * Set once the stop dialog has been shown, so later messages in the drain branch do not show
     * it again; continueDecrypt and stopDecrypt clear it.
     */
    private boolean showResult = false;

    public DecryptPresenter(DecryptView view, Context context) {
        this.view = view;
        this.context = context;
        FileListManager.getInstance().sortMediaLists();
    }

    @Override
    public void onMessage(Message msg) {
        // 1011: one file of the running batch has been processed
        if (msg.what == 1011) {
            // videoTotal is the run's file count and is zero before decryptSelected and after
            // finishDecrypt, so stray messages are dropped here; the guard also keeps the
            // percentage division below from dividing by zero.
            if (FileListManager.getInstance().videoTotal == 0) {
                return;
            }
            // The callback packs the processed file as the only array element.
            Object[] press = (Object[]) msg.obj;
            EncryptFileInfo path = (EncryptFileInfo) press[0];
            // Per-type tallies feed the reports sent when the run ends; any other type code is
            // counted only in the totals.
            switch (path.getType().getTypeCode()) {
                case 'i':
                    typeCounts[0]++;
                    break;
                case 'v':
                    typeCounts[1]++;
                    break;
                case 'a':
                    typeCounts[2]++;
                    break;
            }
            // arg1 is the EncryptResult ordinal; a non-zero result is counted in audioTotal, its
            // file name is kept in pendingPath, and filesChanged makes the final result report
            // audioTotal with withFiles true.
            if (msg.arg1 != 0) {
                FileListManager.getInstance().audioTotal++;
                FileListManager.getInstance().pendingPath = path.getFileName();
                FileListManager.getInstance().filesChanged = true;
            }
            // folderTotal counts every finished file of the run, whatever its result, and drives
            // both progress and batch completion.
            FileListManager.getInstance().folderTotal++;
            view.updateProgress(FileListManager.getInstance().folderTotal,FileListManager.getInstance().videoTotal);
            // Floored integer percent, never shown below 1: with 1 of 300 done, 100 / 300 is 0, so
            // 1 is shown; with 150 of 300 it is 50.
            view.setProgressPercent(Math.max(FileListManager.getInstance().folderTotal * 100 / FileListManager.getInstance().videoTotal, 1));
            if (msg.arg1 == 0) {
                // Only a zero result removes the file from the visible media list, before
                // notifyDataChanged redraws it.
                FileListManager.getInstance().getMediaList().remove(path);
            }
            view.notifyDataChanged();
            // Every selected file has finished: report the image and video tallies, show the
            // result, then finishDecrypt zeroes videoTotal so later messages hit the guard above.
            if (FileListManager.getInstance().folderTotal >= FileListManager.getInstance().videoTotal) {
                DataReporter.getInstance().report(1080, new Object[]{1080012, typeCounts[0]});
                DataReporter.getInstance().report(1080, new Object[]{1080013, typeCounts[1]});
                if (!FileListManager.getInstance().filesChanged) {
                    view.showResult(FileListManager.getInstance().folderTotal, false);
                } else {
                    view.showResult(FileListManager.getInstance().audioTotal, true);
                }
                view.showComplete();
                finishDecrypt();
            } else if (FileListManager.getInstance().audioChanged) {
                Logger.debug("IVAFragmentActivityPresenter", FileListManager.getInstance().folderTotal + " " + FileListManager.getInstance().fileTotal + " " + FileListManager.getInstance().imageTotal);
                // Trips once every dispatched, undrained file has finished. Example: fileTotal 10,
                // imageTotal 3 trips at folderTotal 7, and fileTotal becomes 7, so a resume
                // dispatches from selection index 7.
                if (FileListManager.getInstance().folderTotal >= (FileListManager.getInstance().fileTotal - FileListManager.getInstance().imageTotal)) {
                    FileListManager.getInstance().fileTotal = FileListManager.getInstance().folderTotal;
                    Logger.debug("IVAFragmentActivityPresenter", FileListManager.getInstance().folderTotal + "mIIVAFragmentAvtivityView.showStopDialog()");
                    // Only the first message that meets the condition shows the dialog.
                    if (!showResult) {
                        view.showStopDialog();
                        showResult = true;
                    }
                }
            } else if (FileListManager.getInstance().folderTotal >= FileListManager.getInstance().fileTotal) {
                decryptNextBatch();
            }
        }
    }

    /**
     * Re-sorts the shared lists only; the run counters are untouched and only finishDecrypt clears
     * them.
     */
    public void resetState() {
        FileListManager.getInstance().sortMediaLists();
    }

    /**
     * position indexes the media list, not the selection; image and video files are reported
     * before the view decrypts that one file, other types are not reported.
     */
    public void openFile(int position) {
        EncryptFileInfo info = (EncryptFileInfo) FileListManager.getInstance().getMediaList().get(position);
        switch (info.getType().getTypeCode()) {
            case 'i':
                DataReporter.getInstance().report(1080, new Object[]{1080005, 1});
                Logger.debug("DataReporter","1180005 2");
                break;
            case 'v':
                DataReporter.getInstance().report(1080, new Object[]{1080005, 1});
                Logger.debug("DataReporter","1180005 2");
                break;
        }
        view.startDecrypt(position);
    }

    /**
     * Each field reloads the media list with a different reloadByType code, then every branch
     * orders the result with the same descending long comparator in sortCurrentList.
     */
    public void sortFiles(FileSortField sort) {
        switch (sort) {
            case FileName:
                FileListManager.getInstance().reloadByType(1);
                sortCurrentList();
                break;
            case FileSize:
                FileListManager.getInstance().reloadByType(2);
                sortCurrentList();
                break;
            case FileType:
                FileListManager.getInstance().reloadByType(3);
                sortCurrentList();
                break;
            case CreateTime:
                FileListManager.getInstance().reloadByType(0);
                sortCurrentList();
                break;
        }
    }

    public void sortCurrentList() {
        Collections.sort(FileListManager.getInstance().getMediaList(), PrivacyFileEngine.descendingLongComparator);
    }

    public void showFileList() {
        view.showFiles(FileListManager.getInstance().getMediaList(), FileListManager.getInstance().getPendingList());
    }

    /**
     * Selection is judged full by size alone: equal sizes clear it, otherwise it is replaced by
     * every media entry.
     */
    public void toggleSelectAll() {
        if (FileListManager.getInstance().getPendingList().size() == FileListManager.getInstance().getMediaList().size()) {
            FileListManager.getInstance().getPendingList().clear();
        } else {
            FileListManager.getInstance().getPendingList().clear();
            FileListManager.getInstance().getPendingList().addAll(FileListManager.getInstance().getMediaList());
        }
    }

    /**
     * Uses the list's equals-based contains and remove, so position must lie within the media
     * list.
     */
    public void toggleSelection(int position) {
        if (FileListManager.getInstance().getPendingList().contains(FileListManager.getInstance().getMediaList().get(position))) {
            FileListManager.getInstance().getPendingList().remove(FileListManager.getInstance().getMediaList().get(position));
        } else {
            FileListManager.getInstance().getPendingList().add(FileListManager.getInstance().getMediaList().get(position));
        }
    }

    /**
     * Starts a run with the selection size as total and sends the first batch at once; an empty
     * selection sets the total to 0, so nothing is sent.
     */
    public void decryptSelected() {
        FileListManager.getInstance().videoTotal = FileListManager.getInstance().getPendingList().size();
        decryptNextBatch();
    }

    public boolean isAllSelected() {
        return FileListManager.getInstance().getPendingList().size() == FileListManager.getInstance().getMediaList().size();
    }

    /**
     * The null check comes first so a missing list counts as empty instead of throwing.
     */
    public boolean isEmpty() {
        return FileListManager.getInstance().getMediaList() == null || FileListManager.getInstance().getMediaList().size() == 0;
    }

    public int getSelectedCount() {
        return FileListManager.getInstance().getPendingList().size();
    }

    public int getFileCount() {
        return FileListManager.getInstance().getMediaList().size();
    }

    /**
     * Sends selection entries from index fileTotal onward until maxPreviewCount have gone or
     * videoTotal is reached. With a limit of 3 and 5 selected, the first call sends indices 0 to 2
     * and leaves fileTotal at 3; once folderTotal reaches 3, onMessage calls again and sends 3 and
     * 4.
     */
    private void decryptNextBatch() {
        for (int i = 0; FileListManager.getInstance().fileTotal < FileListManager.getInstance().videoTotal && i < EncryptMediaManager.maxPreviewCount; ++i) {
            int decryptIndex = FileListManager.getInstance().fileTotal;
            EncryptFileInfo info = (EncryptFileInfo) FileListManager.getInstance().getPendingList().get(decryptIndex);
            AppMain.getComponents().dataStore.decryptFile(info.getType(),info.getFileTag(), new DecryptProgressCallback(this, info));
            // Advanced after each send so it names the next selection index to send.
            FileListManager.getInstance().fileTotal++;
        }
    }

    /**
     * Ends a run: scans pending media, clears the AppHelper flag, zeroes every shared counter and
     * flag, empties the selection and starts fresh type tallies.
     */
    public void finishDecrypt() {
        MediaScanManager.scanPending(context);
        AppHelper.getInstance().enabled = false;
        FileListManager.getInstance().videoTotal = 0;
        FileListManager.getInstance().audioTotal = 0;
        FileListManager.getInstance().folderTotal = 0;
        FileListManager.getInstance().fileTotal = 0;
        FileListManager.getInstance().audioChanged = false;
        FileListManager.getInstance().filesChanged = false;
        FileListManager.getInstance().getPendingList().clear();
        typeCounts = new int[3];
    }

    /**
     * Ends the run at its current counts, showing folderTotal or, if a non-zero result occurred,
     * audioTotal, with the same reports as normal completion.
     */
    public void continueDecrypt() {
        showResult = false;
        if (!FileListManager.getInstance().filesChanged) {
            view.showResult(FileListManager.getInstance().folderTotal, false);
        } else {
            view.showResult(FileListManager.getInstance().audioTotal, true);
        }
        DataReporter.getInstance().report(1080, new Object[]{1080012, typeCounts[0]});
        DataReporter.getInstance().report(1080, new Object[]{1080013, typeCounts[1]});
        view.showComplete();
        finishDecrypt();
    }

    /**
     * Clears the drain flag and sends again from fileTotal, which the drain branch rewound to the
     * finished count, so normal batching resumes.
     */
    public void stopDecrypt() {
        showResult = false;
        FileListManager.getInstance().audioChanged = false;
        decryptNextBatch();
    }

    /**
     * When the store has fewer than maxPreviewCount - 1 decrypts pending, drains its queue, stores
     * the returned count in imageTotal and sets audioChanged, which moves onMessage into the drain
     * branch.
     */
    public void checkLowSpace() {
        if (AppMain.getComponents().dataStore.pendingDecryptCount() < EncryptMediaManager.maxPreviewCount - 1) {
            FileListManager.getInstance().imageTotal = AppMain.getComponents().dataStore.drainDecryptQueue();
            FileListManager.getInstance().audioChanged = true;
        }
    }
}
