package com.baidu.privacy.modal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.module.fileencrypt.BaseEncryptTask;
import com.baidu.privacy.module.fileencrypt.EncryptHandlerFactory;
import com.baidu.privacy.module.fileencrypt.EncryptListener;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

/**
 * All file work runs on one HandlerThread; public methods only queue tasks and post message codes
 * for FileTaskHandler.
 */
public class PrivacyFileEngine
{
  static final String TAG = PrivacyFileEngine.class.getSimpleName();
  public static Comparator descendingLongComparator = new DescendingLongComparator();
  public static Comparator nameThenPathComparator = new NameThenPathComparator();
  public static Comparator pathComparator = new PathComparator();
  public static Comparator ascendingLongComparator = new AscendingLongComparator();
  public static Comparator nameComparator = new NameComparator();
  Context context;
  private HandlerThread thread;
  Handler handler;
  /**
   * Callers add under this list's own lock; takePendingJobs copies it out whole and clears it.
   */
  private LinkedList<FileOperation> pendingJobs = new LinkedList<FileOperation>();
  ConcurrentLinkedQueue<NamedFileTask> encryptQueue = new ConcurrentLinkedQueue<NamedFileTask>();
  ConcurrentLinkedQueue<SingleFileTask> decryptQueue = new ConcurrentLinkedQueue<SingleFileTask>();
  /**
   * Holds at most one preview task per id until finishPreview removes it.
   */
  private ConcurrentMap previewMap = new ConcurrentHashMap();

  // Gives the task handler access to the private header probe.
  static BaseEncryptHeader detectHeaderFor(PrivacyFileEngine paramPrivacyFileEngine, FileOperation paramFileOperation, byte[] paramArrayOfByte)
  {
    return paramPrivacyFileEngine.detectHeader(paramFileOperation, paramArrayOfByte);
  }

  public void postNamedTask(String paramString, FileTask paramFileTask)
  {
    // Throws rather than logs when the engine is not started.
    if (this.handler == null)
      throw new RuntimeException("no mTaskHandler");
    FileOperation localFileOperation = new FileOperation();
    localFileOperation.callback = paramFileTask;
    localFileOperation.data = paramString;
    localFileOperation.source = null;
    localFileOperation.target = null;
    synchronized (this.pendingJobs)
    {
      // push adds at the front, so takePendingJobs hands jobs back newest first.
      this.pendingJobs.push(localFileOperation);
    }
    Message.obtain(this.handler, 1009, localFileOperation).sendToTarget();
  }

  /**
   * Repeated calls only refresh the context; the key manager, thread and handler are set up once
   * until shutdown.
   */
  public synchronized void start(Context paramContext)
  {
    // The application context is kept so the engine does not hold on to an activity.
    this.context = paramContext.getApplicationContext();
    if (this.thread == null)
    {
      AppMain.getComponents().authenticator.init(paramContext);
      this.thread = new HandlerThread("file1 privacy thread");
      this.thread.start();
      this.handler = new Handler(this.thread.getLooper(), new FileTaskHandler(this));
      SafeBoxManager.getInstance(this.context).refresh();
    }
  }

  public synchronized void shutdown()
  {
    if (this.thread == null)
    {
      assert false;
    }
    else
    {
      Logger.debug(TAG, "privacy file1 engine shutdown.");
      // Finishing previews first queues their 1004 messages ahead of 1006, so they are handled
      // before the looper quits.
      finishAllPreviews();
      Message.obtain(this.handler, 1006).sendToTarget();
      try
      {
        // Waits at most 5 seconds; afterwards the handler is cleared and later calls log or throw.
        this.thread.join(5000L);
      }
      catch (Exception localException)
      {
        // The thread is released whether or not it stopped in time.
      }
      this.thread = null;
      this.handler = null;
    }
  }

  public void encryptFile(FileCategory paramFileCategory, String paramString, EncryptListener paramEncryptListener, FileResultListener paramFileResultListener)
  {
    if (this.handler == null)
    {
      assert false;
      Logger.warn(TAG, "encryptFile failed: engine shutdown.");
    }
    else
    {
      NamedFileTask localNamedFileTask = new NamedFileTask();
      localNamedFileTask.context = this.context;
      localNamedFileTask.type = paramFileCategory;
      localNamedFileTask.name = paramString;
      localNamedFileTask.key = paramEncryptListener;
      localNamedFileTask.listener = paramFileResultListener;
      this.encryptQueue.add(localNamedFileTask);
      // Posts one 1001 per enqueued task unless the queue was drained in between.
      if (this.encryptQueue.size() >= 1)
        Message.obtain(this.handler, 1001).sendToTarget();
    }
  }

  /**
   * Queued tasks are dropped without their listeners being told; returns how many were dropped.
   */
  public int drainEncryptQueue()
  {
    int i = this.encryptQueue.size();
    this.encryptQueue.clear();
    return i;
  }

  public int pendingEncryptCount()
  {
    return this.encryptQueue.size();
  }

  public void startPreview(FileCategory paramFileCategory, long paramLong, NameResultListener paramNameResultListener)
  {
    if (this.handler == null)
    {
      assert false;
      Logger.warn(TAG, "preparePreview failed: engine shutdown.");
    }
    else if (((RenameTask)this.previewMap.get(Long.valueOf(paramLong))) == null)
    {
      RenameTask localRenameTask = new RenameTask();
      localRenameTask.context = this.context;
      localRenameTask.type = paramFileCategory;
      localRenameTask.position = paramLong;
      localRenameTask.listener = paramNameResultListener;
      this.previewMap.put(Long.valueOf(paramLong), localRenameTask);
      Message.obtain(this.handler, 1003, localRenameTask).sendToTarget();
    }
  }

  public void finishPreview(long paramLong)
  {
    if (this.handler == null)
    {
      assert false;
      Logger.warn(TAG, "finishPreview failed: engine shutdown.");
    }
    else
    {
      RenameTask localRenameTask = (RenameTask)this.previewMap.get(Long.valueOf(paramLong));
      if (localRenameTask != null)
      {
        // A still-queued 1003 for this task is cancelled and the listener cleared before 1004
        // undoes the preview.
        this.handler.removeMessages(1003, localRenameTask);
        localRenameTask.listener = null;
        this.previewMap.remove(Long.valueOf(paramLong));
        Message.obtain(this.handler, 1004, localRenameTask).sendToTarget();
      }
    }
  }

  public void finishAllPreviews()
  {
    // ConcurrentHashMap allows finishPreview to remove keys during this iteration.
    for (Long localLong : (Set<Long>)this.previewMap.keySet())
    {
      finishPreview(localLong.longValue());
    }
  }

  public void decryptFile(FileCategory paramFileCategory, long paramLong, FileProgressListener paramFileProgressListener)
  {
    if (this.handler == null)
    {
      assert false;
      Logger.warn(TAG, "decryptFile failed: engine shutdown.");
    }
    else
    {
      SingleFileTask localSingleFileTask = new SingleFileTask();
      localSingleFileTask.context = this.context;
      localSingleFileTask.type = paramFileCategory;
      localSingleFileTask.offset = paramLong;
      localSingleFileTask.listener = paramFileProgressListener;
      this.decryptQueue.add(localSingleFileTask);
      if (this.decryptQueue.size() >= 1)
        Message.obtain(this.handler, 1002, localSingleFileTask).sendToTarget();
    }
  }

  public void writeHeader(File paramFile1, byte[] paramArrayOfByte, File paramFile2, FileTask paramFileTask2)
  {
    if (this.handler == null)
      throw new RuntimeException("no mTaskHandler");
    FileOperation localFileOperation = new FileOperation();
    localFileOperation.callback = paramFileTask2;
    localFileOperation.source = paramFile1;
    localFileOperation.target = paramFile2;
    localFileOperation.data = paramArrayOfByte;
    synchronized (this.pendingJobs)
    {
      this.pendingJobs.push(localFileOperation);
    }
    Message.obtain(this.handler, 1008, localFileOperation).sendToTarget();
  }

  public void readHeader(File paramFile, FileTask paramFileTask2)
  {
    if (this.handler == null)
      throw new RuntimeException("no mTaskHandler");
    FileOperation localFileOperation = new FileOperation();
    localFileOperation.callback = paramFileTask2;
    localFileOperation.source = paramFile;
    localFileOperation.target = null;
    // data holds the file key here rather than header bytes.
    localFileOperation.data = AppMain.getComponents().authenticator.getSecureKey();
    synchronized (this.pendingJobs)
    {
      this.pendingJobs.push(localFileOperation);
    }
    Message.obtain(this.handler, 1007, localFileOperation).sendToTarget();
  }

  public int drainDecryptQueue()
  {
    int i = this.decryptQueue.size();
    this.decryptQueue.clear();
    return i;
  }

  public int pendingDecryptCount()
  {
    return this.decryptQueue.size();
  }

  public void requestCleanup()
  {
    if ((this.handler != null) && (AppMain.getComponents().authenticator.getSecureKey() != null))
    {
      // Removing a pending 1005 first collapses repeated requests into a single cleanup.
      this.handler.removeMessages(1005);
      this.handler.sendEmptyMessage(1005);
    }
    else
    {
      assert false;
    }
  }

  public void scheduleGc()
  {
    if (this.handler == null)
    {
      assert false;
    }
    else
    {
      GcRunnable2 localGcRunnable2 = new GcRunnable2(this);
      // The same runnable runs twice, at 1 and 3 seconds.
      this.handler.postDelayed(localGcRunnable2, 1000L);
      this.handler.postDelayed(localGcRunnable2, 3000L);
    }
  }

  public List queryFiles(FileCategory... paramArrayOfFileCategory)
  {
    List localList = FileDao.queryByTypes(this.context.getContentResolver(), paramArrayOfFileCategory);
    List localArrayList = new ArrayList();
    for (FileEntity localFileEntity : (List<FileEntity>)localList)
    {
      EncryptFile localEncryptFile = SafeBoxManager.getInstance(this.context).findBoxById(localFileEntity.getSdcard());
      // Entities whose sd card id matches no box are skipped with a warning.
      if (localEncryptFile == null)
      {
        Logger.warn(TAG, String.format("invalid sd card id: %d", Integer.valueOf(localFileEntity.getSdcard())));
        continue;
      }
      EncryptFileInfo localEncryptFileInfo = new EncryptFileInfo(localFileEntity);
      // Relative origin paths get the box root prepended, e.g. root "/mnt/sd" and "/DCIM/a.jpg"
      // give "/mnt/sd/DCIM/a.jpg".
      if (!localFileEntity.getOriginPath().startsWith(localEncryptFile.getRootPath()))
        localEncryptFileInfo.setOriginPath(localEncryptFile.getRootPath() + localFileEntity.getOriginPath());
      else
        localEncryptFileInfo.setOriginPath(localFileEntity.getOriginPath());
      localEncryptFileInfo.setEncryptPath(localEncryptFile.getFilesDir() + "/" + localFileEntity.getEncryptName());
      localArrayList.add(localEncryptFileInfo);
    }
    return localArrayList;
  }

  // Tries each file category in turn until one can read the header; falls back to the ".backup" copy.
  private BaseEncryptHeader detectHeader(FileOperation paramFileOperation, byte[] paramArrayOfByte)
  {
    BaseEncryptHeader localBaseEncryptHeader = null;
    // A null source, or a missing file with no ".backup" copy, returns null.
    if (paramFileOperation.source != null)
    {
      if (!paramFileOperation.source.exists())
      {
        File localFile = new File(paramFileOperation.source.getPath() + ".backup");
        if (!localFile.exists())
          return localBaseEncryptHeader;
        // The source is replaced, so the caller afterwards sees the backup path.
        paramFileOperation.source = localFile;
      }
      // Order is VIDEO, IMAGE, AUDIO, FILE; the first non-null header wins.
      BaseEncryptTask localBaseEncryptTask1 = EncryptHandlerFactory.createHandler(paramFileOperation.context, FileCategory.VIDEO);
      localBaseEncryptTask1.setKey(paramArrayOfByte);
      localBaseEncryptHeader = localBaseEncryptTask1.readHeader(paramFileOperation.source);
      if (localBaseEncryptHeader == null)
      {
        BaseEncryptTask localBaseEncryptTask2 = EncryptHandlerFactory.createHandler(paramFileOperation.context, FileCategory.IMAGE);
        localBaseEncryptTask2.setKey(paramArrayOfByte);
        localBaseEncryptHeader = localBaseEncryptTask2.readHeader(paramFileOperation.source);
      }
      if (localBaseEncryptHeader == null)
      {
        BaseEncryptTask localBaseEncryptTask3 = EncryptHandlerFactory.createHandler(paramFileOperation.context, FileCategory.AUDIO);
        localBaseEncryptTask3.setKey(paramArrayOfByte);
        localBaseEncryptHeader = localBaseEncryptTask3.readHeader(paramFileOperation.source);
      }
      if (localBaseEncryptHeader == null)
      {
        BaseEncryptTask localBaseEncryptTask4 = EncryptHandlerFactory.createHandler(paramFileOperation.context, FileCategory.FILE);
        localBaseEncryptTask4.setKey(paramArrayOfByte);
        localBaseEncryptHeader = localBaseEncryptTask4.readHeader(paramFileOperation.source);
      }
    }
    return localBaseEncryptHeader;
  }

  final LinkedList<FileOperation> takePendingJobs()
  {
    // The jobs are copied into a new list and the shared list cleared under the lock, so the caller
    // owns the copy without locking.
    LinkedList<FileOperation> localLinkedList = new LinkedList<FileOperation>();
    synchronized (this.pendingJobs)
    {
      localLinkedList.addAll(this.pendingJobs);
      this.pendingJobs.clear();
      return localLinkedList;
    }
  }
}
