/*
 * Runs file encryption work on one background HandlerThread. start creates the thread and a
 * Handler backed by FileTaskHandler. Each request then queues a task or records a FileOperation,
 * and posts a numbered message: 1001 encrypt, 1002 decrypt, 1003 and 1004 preview start and
 * finish, 1005 cleanup, 1006 at shutdown, 1007 read header, 1008 write header, 1009 deleteByName.
 * Requests need start first; after shutdown clears the handler, most are logged and dropped, while
 * the header and delete calls throw. Header and delete operations also wait in a pending list that
 * takePendingJobs hands out as a copy.
 */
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

public class PrivacyFileEngine
{
  static final String TAG = PrivacyFileEngine.class.getSimpleName();
  /**
   * Shared orders for EncryptFileInfo lists: newest encryption time first, type then file name,
   * file name, smallest file size first, and type alone.
   */
  public static Comparator descendingLongComparator = new DescendingLongComparator();
  public static Comparator nameThenPathComparator = new NameThenPathComparator();
  public static Comparator pathComparator = new PathComparator();
  public static Comparator ascendingLongComparator = new AscendingLongComparator();
  public static Comparator nameComparator = new NameComparator();
  /**
   * The application context, set by start.
   */
  Context context;
  private HandlerThread thread;
  /**
   * null before start and after shutdown; every request method checks it.
   */
  Handler handler;
  /**
   * Callers add under this list's own lock; takePendingJobs copies it out whole and clears it.
   */
  private LinkedList<FileOperation> pendingJobs = new LinkedList<FileOperation>();
  /**
   * Concurrent queues that callers on any thread add to; the drain and count methods read them
   * without locking.
   */
  ConcurrentLinkedQueue<NamedFileTask> encryptQueue = new ConcurrentLinkedQueue<NamedFileTask>();
  ConcurrentLinkedQueue<SingleFileTask> decryptQueue = new ConcurrentLinkedQueue<SingleFileTask>();
  /**
   * Maps a file id (Long) to its RenameTask, so each id has at most one preview pending or active.
   */
  private ConcurrentMap previewMap = new ConcurrentHashMap();

  // Gives the task handler access to the private header probe.
  static BaseEncryptHeader detectHeaderFor(PrivacyFileEngine engine, FileOperation operation, byte[] key)
  {
    return engine.detectHeader(operation, key);
  }

  public void deleteByName(String name, FileTask callback)
  {
    // Unlike encryptFile, this throws rather than logging when start has not run.
    if (this.handler == null)
      throw new RuntimeException("no mTaskHandler");
    FileOperation operation = new FileOperation();
    operation.callback = callback;
    operation.data = name;
    operation.source = null;
    operation.target = null;
    synchronized (this.pendingJobs)
    {
      // push adds at the head, so the list holds jobs newest first.
      this.pendingJobs.push(operation);
    }
    // The operation also travels as the message object, under code 1009.
    Message.obtain(this.handler, 1009, operation).sendToTarget();
  }

  public synchronized void start(Context context)
  {
    // The application context is stored on every call, even when the thread is already running.
    this.context = context.getApplicationContext();
    if (this.thread == null)
    {
      // The authenticator is initialized before the handler exists, so no message can run before
      // it is ready.
      AppMain.getComponents().authenticator.init(context);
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
      // Calling shutdown before start fails an assertion when assertions are on, and otherwise
      // does nothing.
      assert false;
    }
    else
    {
      Logger.debug(TAG, "privacy file1 engine shutdown.");
      // The 1004 messages for open previews are queued ahead of 1006, so the looper handles them
      // first.
      finishAllPreviews();
      Message.obtain(this.handler, 1006).sendToTarget();
      try
      {
        // Waits at most 5 s for the thread to end; an interruption is ignored.
        this.thread.join(5000L);
      }
      catch (Exception e)
      {
        // The thread is released whether or not it stopped in time.
      }
      // From here on, requests see a null handler and refuse work.
      this.thread = null;
      this.handler = null;
    }
  }

  public void encryptFile(FileCategory category, String name, EncryptListener encryptListener, FileResultListener resultListener)
  {
    if (this.handler == null)
    {
      assert false;
      // With assertions off, a request made after shutdown is only logged and dropped.
      Logger.warn(TAG, "encryptFile failed: engine shutdown.");
    }
    else
    {
      NamedFileTask task = new NamedFileTask();
      task.context = this.context;
      task.type = category;
      task.name = name;
      // The encrypt listener goes in task.key and the result listener in task.listener.
      task.key = encryptListener;
      task.listener = resultListener;
      this.encryptQueue.add(task);
      if (this.encryptQueue.size() >= 1)
        Message.obtain(this.handler, 1001).sendToTarget();
    }
  }

  public int drainEncryptQueue()
  {
    // Returns how many tasks were waiting just before the queue was cleared.
    int i = this.encryptQueue.size();
    this.encryptQueue.clear();
    return i;
  }

  public int pendingEncryptCount()
  {
    return this.encryptQueue.size();
  }

  public void startPreview(FileCategory category, long fileId, NameResultListener listener)
  {
    if (this.handler == null)
    {
      assert false;
      Logger.warn(TAG, "preparePreview failed: engine shutdown.");
    }
    else if (((RenameTask)this.previewMap.get(Long.valueOf(fileId))) == null)
    {
      RenameTask task = new RenameTask();
      task.context = this.context;
      task.type = category;
      // The file id is kept in task.position.
      task.position = fileId;
      task.listener = listener;
      this.previewMap.put(Long.valueOf(fileId), task);
      Message.obtain(this.handler, 1003, task).sendToTarget();
    }
  }

  public void finishPreview(long fileId)
  {
    if (this.handler == null)
    {
      assert false;
      Logger.warn(TAG, "finishPreview failed: engine shutdown.");
    }
    else
    {
      RenameTask task = (RenameTask)this.previewMap.get(Long.valueOf(fileId));
      if (task != null)
      {
        // Drops a 1003 message that has not been handled yet, so a preview that never started also
        // never runs.
        this.handler.removeMessages(1003, task);
        // Clearing the listener stops a preview that is already running from reporting back.
        task.listener = null;
        // Removing the entry lets a later startPreview for the same id begin again.
        this.previewMap.remove(Long.valueOf(fileId));
        Message.obtain(this.handler, 1004, task).sendToTarget();
      }
    }
  }

  public void finishAllPreviews()
  {
    // The key iterator of ConcurrentHashMap tolerates the removals that finishPreview makes during
    // the loop.
    for (Long fileId : (Set<Long>)this.previewMap.keySet())
    {
      finishPreview(fileId.longValue());
    }
  }

  public void decryptFile(FileCategory category, long fileId, FileProgressListener listener)
  {
    if (this.handler == null)
    {
      assert false;
      Logger.warn(TAG, "decryptFile failed: engine shutdown.");
    }
    else
    {
      SingleFileTask task = new SingleFileTask();
      task.context = this.context;
      task.type = category;
      // The file id is kept in task.offset.
      task.offset = fileId;
      task.listener = listener;
      this.decryptQueue.add(task);
      if (this.decryptQueue.size() >= 1)
        Message.obtain(this.handler, 1002, task).sendToTarget();
    }
  }

  public void writeHeader(File source, byte[] key, File target, FileTask callback)
  {
    if (this.handler == null)
      throw new RuntimeException("no mTaskHandler");
    FileOperation operation = new FileOperation();
    operation.callback = callback;
    operation.source = source;
    operation.target = target;
    // The key rides in operation.data; the message code is 1008.
    operation.data = key;
    synchronized (this.pendingJobs)
    {
      this.pendingJobs.push(operation);
    }
    Message.obtain(this.handler, 1008, operation).sendToTarget();
  }

  public void readHeader(File source, FileTask callback)
  {
    if (this.handler == null)
      throw new RuntimeException("no mTaskHandler");
    FileOperation operation = new FileOperation();
    operation.callback = callback;
    operation.source = source;
    operation.target = null;
    // Captures the secure key current at call time, not at run time; the message code is 1007.
    operation.data = AppMain.getComponents().authenticator.getSecureKey();
    synchronized (this.pendingJobs)
    {
      this.pendingJobs.push(operation);
    }
    Message.obtain(this.handler, 1007, operation).sendToTarget();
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
    // Cleanup is requested only after start and once a secure key exists.
    if ((this.handler != null) && (AppMain.getComponents().authenticator.getSecureKey() != null))
    {
      // Removing any pending 1005 first collapses repeated requests into a single cleanup message.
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
      GcRunnable2 gcRunnable = new GcRunnable2(this);
      // The same runnable is posted twice, so collection is requested after 1 s and again after 3
      // s.
      this.handler.postDelayed(gcRunnable, 1000L);
      this.handler.postDelayed(gcRunnable, 3000L);
    }
  }

  public List queryFiles(FileCategory... categories)
  {
    List entities = FileDao.queryByTypes(this.context.getContentResolver(), categories);
    List infos = new ArrayList();
    for (FileEntity entity : (List<FileEntity>)entities)
    {
      EncryptFile box = SafeBoxManager.getInstance(this.context).findBoxById(entity.getSdcard());
      // An entity whose SD-card id matches no box is logged and left out of the result.
      if (box == null)
      {
        Logger.warn(TAG, String.format("invalid sd card id: %d", Integer.valueOf(entity.getSdcard())));
        continue;
      }
      EncryptFileInfo info = new EncryptFileInfo(entity);
      // Example: root "/storage/x" and stored path "/DCIM/a.jpg" give "/storage/x/DCIM/a.jpg"; a
      // path that already starts with the root is kept as is.
      if (!entity.getOriginPath().startsWith(box.getRootPath()))
        info.setOriginPath(box.getRootPath() + entity.getOriginPath());
      else
        info.setOriginPath(entity.getOriginPath());
      // The encrypted path is the box's files directory plus "/" plus the stored encrypted name.
      info.setEncryptPath(box.getFilesDir() + "/" + entity.getEncryptName());
      infos.add(info);
    }
    return infos;
  }

  // Tries each file category in turn until one can read the header; falls back to the ".backup" copy.
  private BaseEncryptHeader detectHeader(FileOperation operation, byte[] key)
  {
    BaseEncryptHeader header = null;
    // A null source returns null at once.
    if (operation.source != null)
    {
      if (!operation.source.exists())
      {
        File backup = new File(operation.source.getPath() + ".backup");
        if (!backup.exists())
          return header;
        // The operation's source is replaced by the backup, so the caller sees which file was
        // read.
        operation.source = backup;
      }
      // Categories are tried in the order VIDEO, IMAGE, AUDIO, FILE, all with the same key; the
      // first non-null header wins, and null means none could read it.
      BaseEncryptTask videoTask = EncryptHandlerFactory.createHandler(operation.context, FileCategory.VIDEO);
      videoTask.setKey(key);
      header = videoTask.readHeader(operation.source);
      if (header == null)
      {
        BaseEncryptTask imageTask = EncryptHandlerFactory.createHandler(operation.context, FileCategory.IMAGE);
        imageTask.setKey(key);
        header = imageTask.readHeader(operation.source);
      }
      if (header == null)
      {
        BaseEncryptTask audioTask = EncryptHandlerFactory.createHandler(operation.context, FileCategory.AUDIO);
        audioTask.setKey(key);
        header = audioTask.readHeader(operation.source);
      }
      if (header == null)
      {
        BaseEncryptTask fileTask = EncryptHandlerFactory.createHandler(operation.context, FileCategory.FILE);
        fileTask.setKey(key);
        header = fileTask.readHeader(operation.source);
      }
    }
    return header;
  }

  final LinkedList<FileOperation> takePendingJobs()
  {
    // The jobs are copied into a new list and the shared list cleared under the lock, so the caller
    // owns the copy without locking.
    LinkedList<FileOperation> jobs = new LinkedList<FileOperation>();
    synchronized (this.pendingJobs)
    {
      // The copy keeps the newest-first order, because producers push at the head.
      jobs.addAll(this.pendingJobs);
      this.pendingJobs.clear();
      return jobs;
    }
  }
}
