package com.baidu.privacy.module.fileencrypt;

import android.content.Context;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.MediaScanManager;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

/**
 * Hands pending files to encryptManager in batches of batchSize and counts results on the handler
 * thread. When the last result arrives it reports per-type counts.
 */
public class FileEncryptManager implements MessageListener {

    private static final String TAG = FileEncryptManager.class.getSimpleName();
    public static FileEncryptManager instance;
    //每次 分批量 取走 50 个 队列
    public static int batchSize = 50;
    /**
     * Refills when submitted − processed ≤ 10. Example: once 40 of the first 50 finish, 50 more
     * are queued, so up to 60 are outstanding.
     */
    public static int refillThreshold = 10;

    private Context context = null;
    private boolean running = false;
    private boolean paused = false; // 是否在等待当前任务结束

    private List files;
    static int messageWhat = 1011;

    private int submitted = 0; // 共提交了多少任务
    private int processed = 0; // 共处理了多少任务，无论失败成功
    private boolean hasError = false;//是否有错误
    private int errorCount = 0; // failed count
    private int imageCount = 0;
    private int videoCount = 0;
    private int fileCount = 0;

    private int pausedCount = 0;// pending task count recorded when pausing

    private TaskListener listener;

    WeakHandler handler = new WeakHandler(this);

    private FileEncryptManager() {
    }

    public static synchronized FileEncryptManager getInstance() {
        if (instance == null) {
            instance = new FileEncryptManager();
        }
        return instance;
    }

    @Override
    public void onMessage(Message msg) {
        // Each message is one finished file. Messages that arrive after release() (files null) are
        // ignored.
        if (msg.what == messageWhat && files != null) {
            Object[] objs = (Object[]) msg.obj;
            EncryptFileInfo spaceInfo = (EncryptFileInfo) objs[0];
            FileCategory category = spaceInfo.getType();
            // Type codes other than f, i and v count only toward processed.
            switch (category.getTypeCode()) {
                case 'f':
                    fileCount++;
                    break;
                case 'i':
                    imageCount++;
                    break;
                case 'v':
                    videoCount++;
                    break;
                default:
                    break;
            }
            if (msg.arg1 != 0) {// non-zero result means failure
                errorCount++;
                hasError = true;
            }

            processed++;

            if (listener != null) {
                listener.onProgress(processed, files.size());
            }

            if (processed >= files.size()) {
                // report encrypt info
                DataReporter.getInstance().report(1080,
                        new Object[]{1080012, imageCount});
                DataReporter.getInstance().report(1080,
                        new Object[]{1080013, videoCount});
                DataReporter.getInstance().report(1080,
                        new Object[]{1080015, fileCount});

                MediaScanManager.scanPending(context);//扫描
                if (listener != null) {
                    listener.onFinished();
                }
            } else {
                if (paused) {//暂停 标志
                    // A two-task margin applies. Example: submitted 50, pausedCount 30 → onPaused
                    // once processed ≥ 18. Setting submitted to processed makes resume() continue
                    // from the first item with no result.
                    if (processed >= submitted - pausedCount - 2) {
                        submitted = processed;
                        if (listener != null) {
                            listener.onPaused();
                        }
                    }
                } else if (submitted - processed <= refillThreshold) {
                    submitBatch();//批量提交，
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

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Drops queued result messages and makes later ones no-ops by clearing files.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        files = null;
    }

    /**
     * Only the application context is kept. With an empty list nothing is submitted, no message
     * arrives, and onFinished is never called.
     */
    public void start(Context ctx, List files) {
        resetState();
        context = ctx.getApplicationContext();
        this.files = files;
        submitBatch();
    }

    public void pause() {
        // Takes effect only outside submitBatch(), when not already paused, and while fewer than
        // batchSize − 1 (49) file tasks are running.
        if (!running && !paused) {
            int numInTask = AppMain.getComponents().dataStore.pendingDecryptCount();
            if (numInTask < batchSize - 1) {
                paused = true;
                pausedCount = AppMain.getComponents().dataStore.drainDecryptQueue();
            }
        }
    }

    public void resume() {
        // Submission happens before paused is cleared.
        submitBatch();
        paused = false;
    }

    private void submitBatch() {
        running = true;
        int count = 0;
        while (submitted < files.size() && count < batchSize) {//2 层约束，控制分片大小 请求的数据
            int index = submitted;
            // Reads by position from FileListManager's pending list but stops at files.size(), so
            // the two lists must line up in order and length.
            EncryptFileInfo spaceInfo = (EncryptFileInfo) FileListManager.getInstance().getPendingList().get(index);
            AppMain.getComponents().dataStore.decryptFile(spaceInfo.getType(), spaceInfo.getFileTag(), new FileEncryptCallback(this, spaceInfo));
            submitted++;
            count++;
        }
        running = false;
    }

}
