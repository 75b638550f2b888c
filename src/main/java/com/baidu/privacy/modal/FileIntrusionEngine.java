/*
 * Runs file encryption, deletion and preview preparation on one background HandlerThread. Public
 * calls build task objects, store them in shared concurrent structures (encrypt and delete queues,
 * and a preview map keyed by record id), then post numbered messages to a handler whose
 * IntrusionHandlerCallback does the work. start must come first: before it, and after shutdown,
 * handler is null and the encrypt, delete and preview calls only log a warning. Record listing and
 * read-state updates run on the caller's thread through IntrusionRecordDao.
 */
package com.baidu.privacy.modal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.module.intrusion.FilePathHolder;
import com.baidu.privacy.module.intrusion.IntrusionRecord;
import com.baidu.privacy.module.intrusion.IntrusionRecordDao;
import com.baidu.privacy.module.intrusion.IntrusionRecordSnapshot;
import com.baidu.privacy.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class FileIntrusionEngine {
    static final String TAG = FileIntrusionEngine.class.getSimpleName();
    /**
     * Sorts snapshots by getOrder, largest first; queryIntrusionFiles itself returns them
     * unsorted.
     */
    public static Comparator comparator = new FileSizeComparator();

    Context context;
    private HandlerThread thread;
    Handler handler;
    ConcurrentLinkedQueue encryptQueue = new ConcurrentLinkedQueue();
    /**
     * Holds at most one preview task per record id; finishPreview removes the entries.
     */
    private ConcurrentMap previewMap = new ConcurrentHashMap();
    ConcurrentLinkedQueue deleteQueue = new ConcurrentLinkedQueue();
    /**
     * Set by the first successful requestIdleWork; shutdown does not reset it, so idle work is
     * requested once per engine.
     */
    private boolean started = false;



    // 启动engine
    public synchronized void start(Context context) {
        // Runs before the running check, so a repeated start only swaps in the new application
        // context.
        this.context = context.getApplicationContext();
        if (thread != null) {

        } else {
            // The authenticator, worker thread and safe-box list are set up only on a first start
            // or on one after shutdown.
            AppMain.getComponents().authenticator.init(context);

            // 其实是启动一个异步线程
            thread = new HandlerThread("file intrusion thread");
            thread.start();

            // 然后启动异步handler
            handler = new Handler(thread.getLooper(), new IntrusionHandlerCallback(this));

            SafeBoxManager.getInstance(this.context).refresh();
        }
    }

    // 关闭engine
    public synchronized void shutdown() {
        if (thread == null) {
            assert false;
        } else {
            Logger.debug(TAG, "intrusion file engine shutdown.");

            // Previews are finished while handler is still set, because finishPreview only posts
            // when handler is non-null.
            finishAllPreviews();
            Message message = Message.obtain(handler, 1006);
            message.sendToTarget();
            try {
                // Waits at most 5 s for the thread to end; an interrupt is swallowed and the
                // fields are cleared either way.
                thread.join(5000);
            } catch (Exception exception) {
            }
            thread = null;
            Logger.debug(TAG, "intrusion mTaskHandler = null");
            handler = null;
        }
    }

    public void encryptFile(String path, FilePathHolder filePathHolder, EncryptCallback encryptCallback) {
        if (handler == null) {
            assert false;
            Logger.warn(TAG, "encryptFile failed: engine shutdown.");
        } else {
            EncryptTask encryptTask = new EncryptTask();
            encryptTask.context = context;
            encryptTask.filePath = path;
            encryptTask.request = filePathHolder;
            encryptTask.callback = encryptCallback;
            encryptQueue.add(encryptTask);

            if (encryptQueue.size() >= 1) {
                // Message 1001 carries no task; the handler side takes its work from encryptQueue.
                Message messageNewFile = Message.obtain(handler, 1001);
                messageNewFile.sendToTarget();
            }
        }
    }

    public void deleteFile(long recordId, DeleteCallback deleteCallback) {
        if (handler == null) {
            assert false;
            Logger.warn(TAG, "deleteFile failed: engine shutdown.");
        } else {
            DeleteTask deleteTask = new DeleteTask();
            deleteTask.context = context;
            deleteTask.fileId = recordId;
            deleteTask.callback = deleteCallback;
            deleteQueue.add(deleteTask);
            if (deleteQueue.size() >= 1) {
                // Unlike the encrypt message, the delete message also carries its task.
                Message message = Message.obtain(handler, 1007, deleteTask);
                message.sendToTarget();
            }
        }
    }

    public void preparePreview(long recordId, PreviewCallback previewCallback) {
        if (handler == null) {
            assert false;
            Logger.warn(TAG, "preparePreview failed: engine shutdown.");
        } else {
            PreviewTask previewTask = (PreviewTask) previewMap.get(recordId);
            // A second request for a record that is already being previewed is dropped, together
            // with its callback.
            if (previewTask == null) {
                PreviewTask newPreviewTask = new PreviewTask();
                newPreviewTask.context = context;
                newPreviewTask.fileId = recordId;
                newPreviewTask.callback = previewCallback;
                previewMap.put(recordId, newPreviewTask);
                Message message = Message.obtain(handler, 1003, newPreviewTask);
                message.sendToTarget();
            }
        }
    }

    public void finishPreview(long fileId) {
        if (handler == null) {
            assert false;
            Logger.warn(TAG, "finishPreview failed: engine shutdown.");
        } else {
            PreviewTask previewTask = (PreviewTask) previewMap.get(fileId);
            if (previewTask != null) {
                // Order matters: the pending 1003 message is withdrawn and the callback is
                // cleared, so a preview that finishes late is not delivered; message 1004 then
                // lets the handler release the task.
                handler.removeMessages(1003, previewTask);
                previewTask.callback = null;
                previewMap.remove(fileId);
                Message message = Message.obtain(handler, 1004, previewTask);
                message.sendToTarget();
            }
        }
    }

    public void finishAllPreviews() {
        // ConcurrentHashMap key iterators tolerate finishPreview removing entries during the loop.
        Set set = previewMap.keySet();

        for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
            long fileId = (Long) iterator.next();
            finishPreview(fileId);
        }
    }

    public void requestIdleWork() {
        // Skips the request unless the engine is running, idle work has not been requested before,
        // and the authenticator yields seed bytes.
        if (handler == null || started || AppMain.getComponents().authenticator.generateSeedBytes() == null) {
            assert false;
        } else {
            // Removing first leaves at most one 1005 message queued.
            handler.removeMessages(1005);
            handler.sendEmptyMessage(1005);
            started = true;
        }
    }

    public void scheduleGc() {
        if (handler == null) {
            assert false;
        } else {
            GcRunnable gcRunnable = new GcRunnable(this);
            // The same runnable is posted twice, so System.gc runs about 1 s and again about 3 s
            // from now.
            handler.postDelayed(gcRunnable, 1000L);
            handler.postDelayed(gcRunnable, 3000L);
        }
    }

    public List queryIntrusionFiles() {
        // A null selection reads all records; this runs on the calling thread, not the engine
        // thread.
        List intrusionRecordList = IntrusionRecordDao.queryRecords(context.getContentResolver(), (String) null);
        List intrusionRecordSnapshotList = new ArrayList();

        for (Iterator iterator = intrusionRecordList.iterator(); iterator.hasNext(); ) {
            IntrusionRecord intrusionRecord = (IntrusionRecord) iterator.next();
            // Records whose getSdCardId matches no box in SafeBoxManager are left out; the rest
            // are copied into snapshots.
            if(SafeBoxManager.getInstance(context).findBoxById(intrusionRecord.getSdCardId()) != null) {
                IntrusionRecordSnapshot snapShot = new IntrusionRecordSnapshot();
                snapShot.copyFrom(intrusionRecord);
                intrusionRecordSnapshotList.add(snapShot);
            }
        }

        return intrusionRecordSnapshotList;
    }

    public void markAsRead(long fileId) {
        // A preview is queued with no callback, so nothing is notified when it is ready.
        preparePreview(fileId, null);
        IntrusionRecord intrusionRecord = IntrusionRecordDao.queryRecord(context.getContentResolver(), fileId);
        // Only state 0 is changed to 1 and written back; other states are left as they are.
        if (intrusionRecord.getState() == 0) {
            intrusionRecord.setState(1);
            IntrusionRecordDao.updateRecord(context.getContentResolver(), fileId, intrusionRecord);
        }

    }

}
