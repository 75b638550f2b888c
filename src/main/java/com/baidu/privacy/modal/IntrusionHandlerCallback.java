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

/**
 * Runs on the intrusion engine's task thread and maps each message code to one unit of intrusion
 * work.
 */
class IntrusionHandlerCallback implements Handler.Callback
{
  /**
   * Taken from FileIntrusionEngine's class, so assertion checks here follow that class's setting.
   */
  private static final boolean ASSERTIONS_DISABLED = !FileIntrusionEngine.class.desiredAssertionStatus();
  final FileIntrusionEngine engine;

  IntrusionHandlerCallback(FileIntrusionEngine paramFileIntrusionEngine)
  {
    this.engine = paramFileIntrusionEngine;
  }

  public boolean handleMessage(Message paramMessage)
  {
    // Known codes return true; an unknown code throws AssertionError when assertions are on, and
    // otherwise returns false so the message stays unhandled.
    switch (paramMessage.what)
    {
    case 1001:
      encryptNext();
      return true;
    case 1003:
      recordIntrusion((PreviewTask)paramMessage.obj);
      return true;
    case 1004:
      removeIntrusion((PreviewTask)paramMessage.obj);
      return true;
    case 1005:
      syncIntrusionRecords();
      return true;
    case 1006:
      // 1006 stops this thread's looper, so messages still queued behind it are never handled.
      Looper.myLooper().quit();
      return true;
    case 1007:
      deleteNext();
      return true;
    default:
      if (!ASSERTIONS_DISABLED)
        throw new AssertionError();
      return false;
    }
  }

  protected void encryptNext()
  {
    // Each 1001 message takes exactly one task; an empty queue is treated as an error only when
    // assertions are on.
    EncryptTask localEncryptTask = (EncryptTask)this.engine.encryptQueue.poll();
    if (localEncryptTask == null)
    {
      if (!ASSERTIONS_DISABLED)
        throw new AssertionError();
      return;
    }
    PrivacyFileProcessor localPrivacyFileProcessor = new PrivacyFileProcessor(localEncryptTask.context);
    localPrivacyFileProcessor.setProgressListener(localEncryptTask);
    localPrivacyFileProcessor.setSecureKey(AppMain.getComponents().authenticator.generateSeedBytes(), AppMain.getComponents().authenticator.getSeedMask());
    localPrivacyFileProcessor.encryptFile(localEncryptTask.filePath, localEncryptTask.request);
    localEncryptTask.onEncryptResult(localPrivacyFileProcessor.getRecordId(), localPrivacyFileProcessor.getStatus());
    // Re-posting 1001 runs the next task after any messages already waiting, so previews and syncs
    // are not starved by a long queue.
    Message.obtain(this.engine.handler, 1001).sendToTarget();
  }

  protected void deleteNext()
  {
    DeleteTask localDeleteTask = (DeleteTask)this.engine.deleteQueue.poll();
    if (localDeleteTask == null)
    {
      if (!ASSERTIONS_DISABLED)
        throw new AssertionError();
      return;
    }
    PrivacyFileProcessor localPrivacyFileProcessor = new PrivacyFileProcessor(localDeleteTask.context);
    localPrivacyFileProcessor.setProgressListener(localDeleteTask);
    // Deletion uses the file key and tag, while encryption and previews here use the intrusion key
    // and tag.
    localPrivacyFileProcessor.setSecureKey(AppMain.getComponents().authenticator.getSecureKey(), AppMain.getComponents().authenticator.getKeyMask());
    localPrivacyFileProcessor.deleteFile(localDeleteTask.fileId);
    localDeleteTask.onFileResult(localPrivacyFileProcessor.getRecordId(), localPrivacyFileProcessor.getStatus());
    Message.obtain(this.engine.handler, 1007).sendToTarget();
  }

  protected void recordIntrusion(PreviewTask paramPreviewTask)
  {
    PrivacyFileProcessor localPrivacyFileProcessor = new PrivacyFileProcessor(paramPreviewTask.context);
    localPrivacyFileProcessor.setProgressListener(paramPreviewTask);
    localPrivacyFileProcessor.setSecureKey(AppMain.getComponents().authenticator.generateSeedBytes(), AppMain.getComponents().authenticator.getSeedMask());
    paramPreviewTask.path = localPrivacyFileProcessor.preparePreview(paramPreviewTask.fileId);
    // The record id is passed as -1; only the status and the prepared path carry the result.
    paramPreviewTask.notifyPreview(-1L, localPrivacyFileProcessor.getStatus());
  }

  protected void removeIntrusion(PreviewTask paramPreviewTask)
  {
    // No listener is set, so the outcome of the restore is not reported to the task.
    PrivacyFileProcessor localPrivacyFileProcessor = new PrivacyFileProcessor(paramPreviewTask.context);
    localPrivacyFileProcessor.setSecureKey(AppMain.getComponents().authenticator.generateSeedBytes(), AppMain.getComponents().authenticator.getSeedMask());
    localPrivacyFileProcessor.restoreFile(paramPreviewTask.fileId);
  }

  protected void syncIntrusionRecords()
  {
    // Reconciles stored intrusion records with the files in each box's intrusion folder; observers
    // are notified only when a record was inserted, updated or deleted.
    List localList = IntrusionRecordDao.queryRecords(this.engine.context.getContentResolver(), (String)null);
    Map localHashMap = new HashMap();
    for (IntrusionRecord localIntrusionRecord1 : (List<IntrusionRecord>)localList)
    {
      // Key format is "<sdCardId>_<encryptedPath>", e.g. card 2 and path "a1b2" give "2_a1b2";
      // syncFolder builds the same key and both must stay identical.
      localHashMap.put(String.format("%d_%s", Integer.valueOf(localIntrusionRecord1.getSdCardId()), localIntrusionRecord1.getEncryptedPath()), localIntrusionRecord1);
    }
    int i = 0;
    for (EncryptFile localEncryptFile : (List<EncryptFile>)SafeBoxManager.getInstance(this.engine.context).getBoxes())
    {
      File localFile = new File(localEncryptFile.getIntruDir());
      if ((localFile.exists()) && (localFile.canRead()))
      {
        // Once any folder reports a change, i stays 1.
        i = ((!syncFolder(localHashMap, localEncryptFile, localFile, listBaseNames(localFile))) && (i == 0)) ? 0 : 1;
        continue;
      }
      Logger.warn(FileIntrusionEngine.TAG, String.format("can not read folder %s", localFile.getAbsolutePath()));
    }
    // Records left in the map have no file on disk anymore.
    for (IntrusionRecord localIntrusionRecord2 : (Collection<IntrusionRecord>)localHashMap.values())
    {
      IntrusionRecordDao.deleteRecord(this.engine.context.getContentResolver(), localIntrusionRecord2.getId());
      i = 1;
    }
    // One notification covers all inserts, updates and deletes from this pass.
    if (i != 0)
      this.engine.context.getContentResolver().notifyChange(Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.intrusionProvider/intrusion"), null);
  }

  // Files whose header does not carry the current tag are moved to the box's recycle folder.
  private boolean syncFolder(Map paramMap, EncryptFile paramEncryptFile, File paramFile, Set paramSet)
  {
    Set localHashSet = new HashSet();
    // Becomes true only on insert or update; a record matching its file unchanged is just taken
    // out of the map.
    boolean bool = false;
    // getSeedMask reads the seed that generateSeedBytes sets.
    AppMain.getComponents().authenticator.generateSeedBytes();
    for (String str1 : (Set<String>)paramSet)
    {
      File localFile1 = new File(paramFile.getAbsolutePath(), str1);
      File localFile2 = new File(localFile1.getAbsolutePath() + ".backup");
      long l1 = -1L;
      IntruderHeader localIntruderHeader = PrivacyFileProcessor.readHeaderFromFile(localFile1.getAbsolutePath());
      // A missing header or one with another tag sends the name to the recycle set below.
      if ((localIntruderHeader != null) && (localIntruderHeader.getFileTag() == AppMain.getComponents().authenticator.getSeedMask()))
      {
        IntrusionRecord localIntrusionRecord = new IntrusionRecord();
        localIntrusionRecord.setEncryptedPath(localFile1.getName());
        localIntruderHeader.fillIntrusionItem(localIntrusionRecord);
        localIntrusionRecord.setSdCardId(paramEncryptFile.getStorageId());
        String str2 = String.format("%d_%s", Integer.valueOf(localIntrusionRecord.getSdCardId()), localIntrusionRecord.getEncryptedPath());
        IntrusionRecord localIntrusionRecord1 = (IntrusionRecord)paramMap.get(str2);
        if (localIntrusionRecord1 == null)
        {
          l1 = ContentUris.parseId(IntrusionRecordDao.insertRecord(this.engine.context.getContentResolver(), localIntrusionRecord));
          bool = true;
        }
        else if (!localIntrusionRecord.equals(localIntrusionRecord1))
        {
          IntrusionRecordDao.updateRecord(this.engine.context.getContentResolver(), localIntrusionRecord1.getId(), localIntrusionRecord);
          l1 = localIntrusionRecord1.getId();
          // Matched keys are removed so that whatever is left in the map afterwards gets deleted
          // by the caller.
          paramMap.remove(str2);
          bool = true;
        }
        else
        {
          paramMap.remove(str2);
        }
        // When a ".backup" copy sits beside a file whose record was inserted or updated, the
        // engine's preview for that record id is finished.
        if ((-1L != l1) && (localFile2.exists()))
          this.engine.finishPreview(l1);
        continue;
      }
      // Lowercased here and in NameSetFilter2, so matching ignores case and moves every file
      // sharing the base name, its ".backup" copy included.
      localHashSet.add(str1.toLowerCase());
    }
    if (!localHashSet.isEmpty())
    {
      for (File localFile3 : paramFile.listFiles(new NameSetFilter2(this, localHashSet)))
      {
        localFile3.renameTo(new File(paramEncryptFile.getErrorDir(), localFile3.getName()));
      }
    }
    return bool;
  }

  // Collects the names, without extension, of the extensionless and ".backup" files in the folder.
  private Set listBaseNames(File paramFile)
  {
    Set localHashSet = new HashSet();
    File[] arrayOfFile = paramFile.listFiles(new NoExtensionFilter(this));
    // Returns null when the folder cannot be listed.
    if (arrayOfFile == null)
    {
      localHashSet = null;
    }
    else
    {
      for (File localFile : arrayOfFile)
      {
        if (localFile.isFile())
        {
          String str = localFile.getName();
          int k = str.lastIndexOf('.');
          // "x" and "x.backup" both reduce to "x", so a file and its backup are handled once.
          if (-1 != k)
            str = str.substring(0, k);
          localHashSet.add(str);
        }
      }
    }
    return localHashSet;
  }
}
