/*
 * Runs the file engine's work on a Looper thread, where each message code selects one job. The
 * jobs encrypt or decrypt the next queued task, rename or cancel a preview, resync the file table
 * with the safebox folders, quit the looper, read or decode headers, or delete files by name. The
 * encrypt and decrypt jobs re-post their own code after each task, handling one task per message
 * until poll finds the queue empty. The batch jobs take every pending FileOperation from the owner
 * and set a status in each callback's flags before calling run; -1 there means that no header or
 * box list was obtained.
 */
package com.baidu.privacy.modal;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.module.fileencrypt.BaseEncryptTask;
import com.baidu.privacy.module.fileencrypt.EncryptHandlerFactory;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.util.DateUtils;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FileTaskHandler implements Handler.Callback {

    /**
     * Engine whose queues, pending jobs, context and handler this callback works on.
     */
    final PrivacyFileEngine owner;

    FileTaskHandler(final PrivacyFileEngine _owner) {
        owner = _owner;
    }

    /**
     * Returns false only for unknown codes, which lets the Handler fall back to its own handling.
     * Code 1006 quits this thread's Looper, so no further messages are processed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001: {
                runEncryptQueue();
                break;
            }
            case 1002: {
                runDecryptQueue();
                break;
            }
            case 1003: {
                runRename((RenameTask) msg.obj);
                break;
            }
            case 1004: {
                // The delete code also carries a RenameTask, whose position selects the preview to
                // cancel.
                runDelete((RenameTask) msg.obj);
                break;
            }
            case 1005: {
                syncDatabase();
                break;
            }
            case 1006: {
                Looper.myLooper().quit();
                break;
            }
            case 1007: {
                readHeaders();
                break;
            }
            case 1008: {
                decodeHeaders();
                break;
            }
            case 1009: {
                deleteNamedFiles();
                break;
            }
            default:
                assert false;
                return false;
        }

        return true;
    }

    /**
     * The data of each operation names a file. The boxes are searched in order, and the first box
     * that holds the name, or the name plus ".backup", is where the delete happens. Flags become 1
     * when that file is gone afterwards and 0 otherwise, including when no box holds it. Without a
     * box list, the operation gets -1.
     */
    private void deleteNamedFiles() {
        for (FileOperation operation : owner.takePendingJobs()) {
            File source = null;
            boolean success = false;
            List<EncryptFile> boxes = SafeBoxManager.getInstance(owner.context).getBoxes();
            if (null == boxes) {
                operation.callback.flags = -1;
                operation.callback.run();
                continue;
            }

            for (EncryptFile file : boxes) {
                source = new File(file.getFilesDir() + "/" + operation.data);
                if (source.exists()) {
                    source.delete();
                    // Success is judged by whether the file still exists, not by the return value
                    // of delete.
                    success = !source.exists();
                    break;
                }

                source = new File(file.getFilesDir() + "/" + operation.data + ".backup");
                if (source.exists()) {
                    source.delete();
                    success = !source.exists();
                    break;
                }
            }

            operation.callback.flags = success ? 1 : 0;
            operation.callback.run();
        }
    }

    /**
     * Detects the header from each operation's data bytes and builds a handler for the header's
     * type. It then recovers source into target, with the operation as progress listener. Flags
     * are set to 0 once recover returns, or to -1 when no header was found.
     */
    private void decodeHeaders() {
        for (FileOperation operation : owner.takePendingJobs()) {
            BaseEncryptHeader header = PrivacyFileEngine.detectHeaderFor(owner, operation, (byte[]) operation.data);
            if (null == header) {
                Logger.warn(PrivacyFileEngine.TAG, "decode error: " + operation.source.getAbsolutePath());
                operation.callback.flags = -1;
                operation.callback.run();
                continue;
            }

            BaseEncryptTask task = EncryptHandlerFactory.createHandler(
                    AppMain.getInstance(),
                    header.getType());
            task.setProgressListener(operation);
            task.setKey((byte[]) operation.data);
            task.recover(operation.source, operation.target, AppMain.getComponents().authenticator.getSecureKey(),
                    header);
            operation.callback.flags = 0;
            operation.callback.run();
        }
    }

    /**
     * Encrypts task.name with the secure key and key mask, then reports the file id and result.
     * Posting 1001 again lets the next task run in a later message, and an empty queue ends the
     * chain.
     */
    protected void runEncryptQueue() {
        NamedFileTask task = owner.encryptQueue.poll();
        if (null == task) {
            assert false;
            return;
        }

        BaseEncryptTask handler =
                EncryptHandlerFactory.createHandler(task.context, task.type);
        handler.setProgressListener(task);
        handler.setKeyAndTag(AppMain.getComponents().authenticator.getSecureKey(),
                AppMain.getComponents().authenticator.getKeyMask());
        handler.encrypt(task.name, task.key);
        task.onResult(handler.getFileId(), handler.getResult());
        Message.obtain(owner.handler, 1001).sendToTarget();
    }

    /**
     * Same chain as encryption, except that decryption starts at task.offset and the method
     * re-posts 1002.
     */
    protected void runDecryptQueue() {
        SingleFileTask task = owner.decryptQueue.poll();
        if (null == task) {
            assert false;
            return;
        }

        BaseEncryptTask handler =
                EncryptHandlerFactory.createHandler(task.context, task.type);
        handler.setProgressListener(task);
        handler.setKeyAndTag(AppMain.getComponents().authenticator.getSecureKey(),
                AppMain.getComponents().authenticator.getKeyMask());
        handler.decrypt(task.offset);
        task.onResult(handler.getFileId(), handler.getResult());
        Message.obtain(owner.handler, 1002).sendToTarget();
    }

    /**
     * Stores the detected header, or null, in the callback payload. Flags are 0 when a header was
     * found and -1 otherwise.
     */
    protected void readHeaders() {
        for (FileOperation operation : owner.takePendingJobs()) {
            BaseEncryptHeader header = PrivacyFileEngine.detectHeaderFor(owner, operation, (byte[]) operation.data);

            operation.callback.payload = header;
            operation.callback.flags = (header != null) ? 0 : -1;
            operation.callback.run();
        }
    }

    /**
     * The name from preparePreview must be stored before onResult, because RenameTask passes
     * newName to its listener; the id passed here is -1.
     */
    protected void runRename(RenameTask task) {
        BaseEncryptTask handler =
                EncryptHandlerFactory.createHandler(task.context, task.type);
        handler.setProgressListener(task);
        handler.setKeyAndTag(AppMain.getComponents().authenticator.getSecureKey(),
                AppMain.getComponents().authenticator.getKeyMask());
        task.newName = handler.preparePreview(task.position);
        task.onResult(-1, handler.getResult());
    }

    /**
     * Sets no progress listener and reports no result.
     */
    protected void runDelete(RenameTask task) {
        BaseEncryptTask handler =
                EncryptHandlerFactory.createHandler(task.context, task.type);
        handler.setKeyAndTag(AppMain.getComponents().authenticator.getSecureKey(),
                AppMain.getComponents().authenticator.getKeyMask());
        handler.cancelPreview(task.position);
    }

    /**
     * Reconciles the file table with the files in each safebox folder. Rows of UNKNOWN category
     * are deleted at once. The rest are keyed as "<sdcard>_<encryptName>", so storage 2 and name
     * "a1b2" give "2_a1b2", and each folder pass removes the keys it matches. A change
     * notification is sent only if syncFolder reported a change or leftover rows were deleted.
     */
    protected void syncDatabase() {
        // The current time is logged at the start and at the end to bracket the sync.
        Logger.debug(PrivacyFileEngine.TAG, DateUtils.getCurrentDateTime());
        List<FileEntity> itemsDb =
                FileDao.queryWhere(owner.context.getContentResolver(), null);
        Map<String, FileEntity> dbItemMap = new HashMap<String, FileEntity>();
        for (FileEntity item : itemsDb) {
            if (item.getType() == FileCategory.UNKNOWN) {
                FileDao.deleteById(owner.context.getContentResolver(), item.getId());
            } else {
                dbItemMap.put(String.format("%d_%s", item.getSdcard(), item.getEncryptName()), item);
            }
        }

        boolean dbDirty = false;
        boolean update = false;

        Set<String> files = null;
        List<EncryptFile> boxes = SafeBoxManager.getInstance(owner.context).getBoxes();
        // A folder that is missing or unreadable is skipped, so its rows stay in the map and are
        // deleted below.
        for (EncryptFile box : boxes) {
            File safeboxFolder = new File(box.getFilesDir());
            if (!safeboxFolder.exists() || !safeboxFolder.canRead()) {
                Logger.warn(PrivacyFileEngine.TAG, String.format("can not read folder %s", safeboxFolder.getAbsolutePath()));
                continue;
            }

            files = collectFileNames(safeboxFolder);
            update = syncFolder(dbItemMap, box, safeboxFolder, files);
            // syncFolder runs before the OR is taken, so every box is still synced once dbDirty is
            // true.
            dbDirty = dbDirty || update;
        }

        // These rows matched no valid file in any readable box.
        for (FileEntity item : dbItemMap.values()) {
            FileDao.deleteById(owner.context.getContentResolver(), item.getId());
            dbDirty = true;
        }

        if (dbDirty) {
            owner.context.getContentResolver()
                    .notifyChange(Uri.parse(FileDao.CONTENT_URI), null);
        }

        Logger.debug(PrivacyFileEngine.TAG, DateUtils.getCurrentDateTime());
    }

    /**
     * For each base name, reads the header of the file with no extension. A file that is gone, has
     * no header, or carries a tag different from the current key mask is marked dirty. Valid files
     * build a new entity, which is inserted when its key is absent, updated when it differs from
     * the stored row, and left alone when equal. Keys found in the map are removed from it. The
     * method returns true when anything was inserted or updated.
     */
    private boolean syncFolder(Map<String, FileEntity> dbItemMap, EncryptFile safebox, File safeboxFolder, Set<String> files) {
        boolean update = false;
        BaseEncryptHeader header = null;
        File fileSrc = null;
        File fileBackup = null;
        long fileId = -1;
        FileEntity itemNew;
        String keyOld = null;
        FileEntity itemOld;
        Set<String> dirtyItems = new HashSet<String>();
        for (String item : files) {
            fileSrc = new File(safeboxFolder.getAbsolutePath(), item);
            fileBackup = new File(fileSrc.getAbsolutePath() + ".backup");
            // This is reset for each file, so the backup check below fires only for rows inserted
            // or updated in this pass.
            fileId = -1;

            header = BaseEncryptTask.readEncryptHeader(fileSrc.getAbsolutePath());
            // A name seen only as "x.backup" has no base file, so it is marked dirty here.
            if (!fileSrc.exists() || header == null ||
                    header.getFileTag() != AppMain.getComponents().authenticator.getKeyMask()) {
                dirtyItems.add(item.toLowerCase());
                continue;
            }

            itemNew = new FileEntity();
            itemNew.setEncryptName(fileSrc.getName());
            header.fillDbItem(itemNew);
            itemNew.setSdcard(safebox.getStorageId());
            keyOld = String.format("%d_%s", itemNew.getSdcard(), itemNew.getEncryptName());
            itemOld = dbItemMap.get(keyOld);
            if (null == itemOld) {
                Uri uri = FileDao.insert(owner.context.getContentResolver(), itemNew);
                fileId = ContentUris.parseId(uri);
                update = true;
            } else if (!itemNew.equals(itemOld)) {
                FileDao.updateById(owner.context.getContentResolver(), itemOld.getId(), itemNew);
                fileId = itemOld.getId();
                dbItemMap.remove(keyOld);
                update = true;
            } else {
                dbItemMap.remove(keyOld);
            }

            // For a row just written, a ".backup" file next to the base file leads to
            // owner.finishPreview with that row id.
            if (-1 != fileId && fileBackup.exists()) {
                owner.finishPreview(fileId);
            }
        }

        // Dirty names are lower-cased, and NameSetFilter lower-cases each name without its last
        // extension. Every file sharing a dirty base name, including its ".backup" file, therefore
        // moves to the box's error directory.
        if (!dirtyItems.isEmpty()) {
            File[] dirtyFiles = safeboxFolder.listFiles(new NameSetFilter(this, dirtyItems));
            for (File file : dirtyFiles) {
                file.renameTo(new File(safebox.getErrorDir(), file.getName()));
            }
        }

        return update;
    }

    /**
     * Lists the plain files accepted by EncryptedFileFilter and drops the last extension, so
     * "a1b2" and "a1b2.backup" both yield "a1b2" once.
     */
    private Set<String> collectFileNames(File safeboxFolder) {
        final Set<String> result = new HashSet<String>();
        File[] list = safeboxFolder.listFiles(new EncryptedFileFilter(this));
        for (File f : list) {
            if (f.isFile()) {
                String name = f.getName();
                int len = name.lastIndexOf('.');
                if (-1 != len) {
                    name = name.substring(0, len);
                }
                result.add(name);
            }
        }

        return result;
    }

}
