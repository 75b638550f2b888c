/*
 * Handles numbered messages for FileIntrusionEngine on its handler thread: 1001 encrypts the next
 * queued task, 1007 deletes the next one, 1003 and 1004 prepare and restore a preview, 1005
 * reconciles the intrusion database with the files in every safe box, and 1006 quits the looper.
 * Encrypt and delete each re-post their own code after one task, so a queue drains one task per
 * message and other messages can run in between. Each operation builds a fresh
 * PrivacyFileProcessor keyed from the authenticator. The sync pass uses NoExtensionFilter to pick
 * files and NameSetFilter2 to move the ones it rejects.
 */
package com.baidu.privacy.modal;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.intrusion.IntrusionRecord;
import com.baidu.privacy.module.intrusion.IntrusionRecordDao;
import com.baidu.privacy.module.intrusion.PrivacyFileProcessor;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.modal.encryptfile.data.IntruderHeader;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class IntrusionHandlerCallback implements Handler.Callback
{
  /**
   * True when assertions are off for FileIntrusionEngine; unexpected messages and empty queues
   * then return quietly instead of throwing AssertionError.
   */
  private static final boolean ASSERTIONS_DISABLED = !FileIntrusionEngine.class.desiredAssertionStatus();
  final FileIntrusionEngine engine;

  IntrusionHandlerCallback(FileIntrusionEngine engine)
  {
    this.engine = engine;
  }

  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1001:
      encryptNext();
      return true;
    case 1003:
      recordIntrusion((PreviewTask)msg.obj);
      return true;
    case 1004:
      removeIntrusion((PreviewTask)msg.obj);
      return true;
    case 1005:
      syncIntrusionRecords();
      return true;
    case 1006:
      Looper.myLooper().quit();
      return true;
    case 1007:
      deleteNext();
      return true;
    // With assertions off, an unknown code returns false, so the Handler passes the message on to
    // its own handleMessage.
    default:
      if (!ASSERTIONS_DISABLED)
        throw new AssertionError();
      return false;
    }
  }

  protected void encryptNext()
  {
    // Each message takes at most one task off the queue.
    EncryptTask task = (EncryptTask)this.engine.encryptQueue.poll();
    // An empty queue ends the chain of 1001 messages.
    if (task == null)
    {
      if (!ASSERTIONS_DISABLED)
        throw new AssertionError();
      return;
    }
    PrivacyFileProcessor processor = new PrivacyFileProcessor(task.context);
    processor.setProgressListener(task);
    // Encryption is keyed with freshly generated seed bytes and the seed mask, while deleteNext
    // uses the stored secure key and key mask.
    processor.setSecureKey(AppMain.getComponents().authenticator.generateSeedBytes(), AppMain.getComponents().authenticator.getSeedMask());
    processor.encryptFile(task.filePath, task.request);
    task.onEncryptResult(processor.getRecordId(), processor.getStatus());
    // Posting 1001 again makes the next task run on a later message; the poll that finds the queue
    // empty stops the chain.
    Message.obtain(this.engine.handler, 1001).sendToTarget();
  }

  protected void deleteNext()
  {
    DeleteTask task = (DeleteTask)this.engine.deleteQueue.poll();
    if (task == null)
    {
      if (!ASSERTIONS_DISABLED)
        throw new AssertionError();
      return;
    }
    PrivacyFileProcessor processor = new PrivacyFileProcessor(task.context);
    processor.setProgressListener(task);
    processor.setSecureKey(AppMain.getComponents().authenticator.getSecureKey(), AppMain.getComponents().authenticator.getKeyMask());
    processor.deleteFile(task.fileId);
    task.onFileResult(processor.getRecordId(), processor.getStatus());
    // Re-posts 1007 so the delete queue drains one task per message, the same way as encryption.
    Message.obtain(this.engine.handler, 1007).sendToTarget();
  }

  protected void recordIntrusion(PreviewTask task)
  {
    PrivacyFileProcessor processor = new PrivacyFileProcessor(task.context);
    processor.setProgressListener(task);
    processor.setSecureKey(AppMain.getComponents().authenticator.generateSeedBytes(), AppMain.getComponents().authenticator.getSeedMask());
    // The preview path is stored on the task before notifyPreview runs, so the listener can read
    // it.
    task.path = processor.preparePreview(task.fileId);
    task.notifyPreview(-1L, processor.getStatus());
  }

  protected void removeIntrusion(PreviewTask task)
  {
    PrivacyFileProcessor processor = new PrivacyFileProcessor(task.context);
    processor.setSecureKey(AppMain.getComponents().authenticator.generateSeedBytes(), AppMain.getComponents().authenticator.getSeedMask());
    // Restoring runs without a progress listener, so nothing reports its progress.
    processor.restoreFile(task.fileId);
  }

  protected void syncIntrusionRecords()
  {
    List records = IntrusionRecordDao.queryRecords(this.engine.context.getContentResolver(), (String)null);
    Map recordsByKey = new HashMap();
    for (IntrusionRecord record : (List<IntrusionRecord>)records)
    {
      // Key example: SD card 2 and path "abc" give "2_abc"; syncFolder builds keys the same way
      // and removes each one it matches.
      recordsByKey.put(String.format("%d_%s", Integer.valueOf(record.getSdCardId()), record.getEncryptedPath()), record);
    }
    // i becomes 1 once anything is inserted, updated or deleted, and then stays 1.
    int i = 0;
    for (EncryptFile box : (List<EncryptFile>)SafeBoxManager.getInstance(this.engine.context).getBoxes())
    {
      File folder = new File(box.getIntruDir());
      if ((folder.exists()) && (folder.canRead()))
      {
        // If i is already 1 it stays 1; otherwise it becomes 1 only when syncFolder reports an
        // insert or update.
        i = ((!syncFolder(recordsByKey, box, folder, listBaseNames(folder))) && (i == 0)) ? 0 : 1;
        continue;
      }
      // An unreadable folder is skipped, so its box's records stay in the map and are deleted as
      // stale below.
      Logger.warn(FileIntrusionEngine.TAG, String.format("can not read folder %s", folder.getAbsolutePath()));
    }
    // Records left in the map have no file on disk anymore.
    for (IntrusionRecord staleRecord : (Collection<IntrusionRecord>)recordsByKey.values())
    {
      IntrusionRecordDao.deleteRecord(this.engine.context.getContentResolver(), staleRecord.getId());
      i = 1;
    }
    // Observers of the intrusion URI are notified only when the database changed.
    if (i != 0)
      this.engine.context.getContentResolver().notifyChange(Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion"), null);
  }

  // Files whose header does not carry the current tag are moved to the box's recycle folder.
  private boolean syncFolder(Map recordsByKey, EncryptFile box, File folder, Set baseNames)
  {
    Set recycleNames = new HashSet();
    // Set to true when a record is inserted or updated; an unchanged match leaves it false.
    boolean bool = false;
    // getSeedMask reads the seed that generateSeedBytes sets.
    AppMain.getComponents().authenticator.generateSeedBytes();
    for (String str1 : (Set<String>)baseNames)
    {
      File file = new File(folder.getAbsolutePath(), str1);
      File backup = new File(file.getAbsolutePath() + ".backup");
      long l1 = -1L;
      IntruderHeader header = PrivacyFileProcessor.readHeaderFromFile(file.getAbsolutePath());
      // A missing header or a tag that differs from the current seed mask sends the name to the
      // recycle set.
      if ((header != null) && (header.getFileTag() == AppMain.getComponents().authenticator.getSeedMask()))
      {
        IntrusionRecord record = new IntrusionRecord();
        record.setEncryptedPath(file.getName());
        header.fillIntrusionItem(record);
        record.setSdCardId(box.getStorageId());
        String str2 = String.format("%d_%s", Integer.valueOf(record.getSdCardId()), record.getEncryptedPath());
        IntrusionRecord storedRecord = (IntrusionRecord)recordsByKey.get(str2);
        if (storedRecord == null)
        {
          // The new row id is parsed from the URI that the insert returns.
          l1 = ContentUris.parseId(IntrusionRecordDao.insertRecord(this.engine.context.getContentResolver(), record));
          bool = true;
        }
        else if (!record.equals(storedRecord))
        {
          IntrusionRecordDao.updateRecord(this.engine.context.getContentResolver(), storedRecord.getId(), record);
          l1 = storedRecord.getId();
          recordsByKey.remove(str2);
          bool = true;
        }
        else
        {
          // Matched keys are removed so that only records with no file on disk remain for the
          // stale pass.
          recordsByKey.remove(str2);
        }
        // When a record was inserted or updated and a .backup copy exists, the engine finishes the
        // preview for that id.
        if ((-1L != l1) && (backup.exists()))
          this.engine.finishPreview(l1);
        continue;
      }
      // Stored lower-cased because NameSetFilter2 matches case-insensitively; this also catches
      // the .backup sibling.
      recycleNames.add(str1.toLowerCase());
    }
    if (!recycleNames.isEmpty())
    {
      // Every file with a base name in the set, including its .backup copy, is renamed into the
      // box's error directory; a failed rename leaves the file where it was.
      for (File stray : folder.listFiles(new NameSetFilter2(this, recycleNames)))
      {
        stray.renameTo(new File(box.getErrorDir(), stray.getName()));
      }
    }
    return bool;
  }

  // Collects the names, without extension, of the extensionless and ".backup" files in the folder.
  private Set listBaseNames(File folder)
  {
    Set names = new HashSet();
    // Because "a" and "a.backup" both reduce to "a", each base name appears only once in the set.
    File[] files = folder.listFiles(new NoExtensionFilter(this));
    // null when the folder cannot be listed.
    if (files == null)
    {
      names = null;
    }
    else
    {
      for (File file : files)
      {
        // Directories are left out, even when their names pass the filter.
        if (file.isFile())
        {
          String str = file.getName();
          int k = str.lastIndexOf('.');
          if (-1 != k)
            str = str.substring(0, k);
          names.add(str);
        }
      }
    }
    return names;
  }
}
