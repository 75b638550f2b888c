package com.baidu.privacy.module.fileencrypt;

import android.content.Context;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.FileResultListener;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

/**
 * Same batching as FileEncryptManager, over IntrusionRecord2 items grouped by MIME label. It shows
 * a loading state when a pause drains and hides it when all items are done.
 */
public class MediaEncryptManager implements MessageListener {

    static final String TAG = MediaEncryptManager.class.getSimpleName();
    public static MediaEncryptManager instance;
    public static int batchSize = 50;
    public static int refillThreshold = 10;

    private Context context = null;
    private boolean running = false;
    private boolean paused = false;

    private List files;
    private FileResultListener callback;
    static int messageWhat = 1002;

    private int submitted = 0; // 共提交了多少任务
    private int processed = 0; // 共处理了多少任务，无论失败成功
    private boolean hasError = false;
    private int errorCount = 0; // failed count
    private int imageCount = 0;
    private int videoCount = 0;
    private int fileCount = 0;

    private int pausedCount = 0;

    private MediaTaskListener listener = null;

    WeakHandler handler = new WeakHandler(this);

    private MediaEncryptManager() {
    }

    public static synchronized MediaEncryptManager getInstance() {
        if (instance == null) {
            instance = new MediaEncryptManager();
        }
        return instance;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == messageWhat && files != null) {
            // objects[0] is the MIME label and objects[1] the submit index, both set by
            // MediaEncryptCallback.
            Object[] objects = (Object[]) msg.obj;
            String mimeType = (String) objects[0];
            int index = (int) objects[1];

            if (msg.arg1 != 0) {
                errorCount++;
                hasError = true;
            }
            processed++;
            Logger.debug(TAG, "dev media msg index is :" + processed);
            switch (mimeType) {
                case "IMAGE":
                    imageCount++;
                    break;
                case "VIDEO":
                    videoCount++;
                    break;
                case "FILE":
                    fileCount++;
                    break;
                default:
                    break;

            }

            if (listener != null) {
                listener.onProgress(processed, files.size());
            }

            // Reached only when every submitted item has reported back.
            if (processed >= files.size()) {
                DataReporter.getInstance().report(1080,
                        new Object[]{1080007, imageCount});
                DataReporter.getInstance().report(1080,
                        new Object[]{1080008, videoCount});
                DataReporter.getInstance().report(1080,
                        new Object[]{1080010, fileCount});

                MediaScanManager.scanPending(context);

                if (listener != null) {
                    listener.hideLoading();
                }
            } else {
                if (paused) {
                    Logger.debug(TAG, "dev media handlemessage cancelEncrypt under_stop_state is true:" + processed + " : " + pausedCount + " : " + submitted);
                    // There is no margin here. Example: submitted 50, pausedCount 30 → showLoading
                    // once processed ≥ 20, and again on every later result while paused.
                    if (processed >= submitted - pausedCount) {
                        if (listener != null) {
                            listener.showLoading();
                        }
                    }
                } else if (submitted - processed <= refillThreshold) {
                    submitBatch();
                }
            }

        }
    }

    public int getSubmitted() {
        return submitted;
    }

    public boolean hasError() {
        return hasError;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getProcessed() {
        return processed;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    private void resetState() {
        running = false;
        paused = false;
        submitted = 0;
        processed = 0;
        errorCount = 0;
        hasError = false;
        imageCount = 0;
        videoCount = 0;
        fileCount = 0;
        pausedCount = 0;
    }

    public void reset() {
        resetState();
    }

    public void setListener(MediaTaskListener listener) {
        this.listener = listener;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        files = null;
    }

    public void pause() {
        if (!running && !paused) {
            Logger.debug(TAG, "dev media numintask : " + AppMain.getComponents().dataStore.pendingEncryptCount());
            // Uses encryptManager's overall running and pending counts, not the file-specific
            // ones.
            if (AppMain.getComponents().dataStore.pendingEncryptCount() < batchSize - 1) {
                paused = true;
                Logger.debug(TAG, "dev media under_stop_state = true");
                pausedCount = AppMain.getComponents().dataStore.drainEncryptQueue();
                Logger.debug(TAG, "dev media numintask : " + pausedCount);
            }
        }
    }

    public void resume() {
        // With nothing running, submitted rewinds to processed, so submission restarts at the
        // first item with no result.
        if (AppMain.getComponents().dataStore.pendingEncryptCount() == 0) {
            submitted = processed;
        }

        submitBatch();
        paused = false;
        Logger.debug(TAG, "dev media under_stop_state = false");
    }


    /**
     * encryption given files
     *
     * @param ctx     context
     * @param files   given files
     */
    public void start(Context ctx, List files) {
        resetState();
        context = ctx.getApplicationContext();
        this.files = files;
        submitBatch();
    }

    /**
     * IMAGE and VIDEO pass an EncryptListener built from the record's state and length; FILE
     * passes none.
     */
    private void submitBatch() {
        running = true;
        Logger.debug(TAG, "dev media encryptFiles mEncryptFileNum is: " + submitted);

        int count = 0;
        while (submitted < files.size() && count < batchSize) {
            int index = submitted;
            IntrusionRecord2 info = (IntrusionRecord2) files.get(index);
            String mimeType = AppHelper.getInstance().getMediaType(info);
            // Must run before the switch, because callback is overwritten on each iteration and
            // the current one is passed to encrypt.
            createCallback(mimeType, index);
            switch (mimeType) {
                case "IMAGE":
                    AppMain.getComponents().dataStore.encryptFile(FileCategory.IMAGE,
                            info.getName(),
                            new EncryptListener(info.getState(), info
                                    .getLength()),
                            callback
                    );
                    break;
                case "VIDEO":
                    AppMain.getComponents().dataStore.encryptFile(FileCategory.VIDEO,
                            info.getName(),
                            new EncryptListener(info.getState(), info
                                    .getLength()),
                            callback);
                    break;
                case "FILE":
                    AppMain.getComponents().dataStore.encryptFile(FileCategory.FILE,
                            info.getName(),
                            null,
                            callback);
                    break;
                default:
                    // An unknown label is skipped but still counts as submitted, and no result
                    // message comes back for it.
                    Logger.debug(TAG, "MIME ERROR");
                    break;
            }
            submitted++;
            count++;
        }
        running = false;
    }

    private void createCallback(String mimeType, int index) {
        callback = new MediaEncryptCallback(this, mimeType, index);
    }
}
