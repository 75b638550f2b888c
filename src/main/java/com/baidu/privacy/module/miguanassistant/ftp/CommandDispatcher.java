/*
 * Routes JSON commands that arrive on a backup connection to a handler chosen by cmdid. Most
 * handlers set isok on the same request object and queue it back through respond, with 0 on
 * success paths and 1 on failure paths. File requests are limited to two directories under the SD
 * card path, checked with isWithin. Slow work (header reads, deletes, stores, connects) goes to
 * the data store or FtpManager with a task object that answers later. Events from the peer become
 * broadcasts tagged with seqId; the dispatcher also keeps the last heartbeat time and builds the
 * outgoing handshake and identity messages.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.util.StorageUtil;
import com.baidu.privacy.broadcast.BroadcastBuilder;
import com.baidu.security.datareport.DataReporter;

import java.io.File;
import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDispatcher {
    /**
     * Copied into every broadcast this dispatcher sends, so receivers can tell which session a
     * state, command or task event belongs to.
     */
    private final long seqId;
    /**
     * Wall-clock milliseconds of the latest heartbeat; stays 0 until the first cmdid 15 is
     * handled.
     */
    private long lastTimestamp = 0;
    /**
     * Set by the first disk-space request, so the data report goes out once per dispatcher while
     * every request still gets a reply.
     */
    private boolean diskReported = false;
    /**
     * Carries out the network side of login (connect) and upload (storeFile); each call finishes
     * through the task object it is given.
     */
    FtpManager taskRunner = new FtpManager();

    public CommandDispatcher(long seqId) {
        this.seqId = seqId;
    }

    /**
     * The same request object is passed on and, for most commands, edited and queued back as the
     * reply. A missing cmdid throws JSONException from getInt, and a value with no case, such as 0
     * or 16, throws IllegalArgumentException.
     */
    public void dispatch(BackupClient self, SelectionKey selectionKey, JSONObject request)
            throws JSONException {
        int cmdId = request.getInt("cmdid");
        switch (cmdId) {
            case 1:
                handleSyncResult(self, selectionKey, request);
                break;
            case 2:
                this.handleQuit(self, selectionKey, request);
                break;
            case 3:
                this.handleListFiles(self, selectionKey, request);
                break;
            case 4: {
                this.handleFetch(self, selectionKey, request);
                break;
            }
            // Cmdid 6 takes the same fetch path as cmdid 4.
            case 6: {
                this.handleFetch(self, selectionKey, request);
                break;
            }
            case 5: {
                this.handleUpload(self, selectionKey, request);
                break;
            }
            case 7: {
                this.handleDownload(self, selectionKey, request);
                break;
            }
            case 8: {
                this.handleDelete(self, selectionKey, request);
                break;
            }
            case 9: {
                this.handleDiskSpace(self, selectionKey, request);
                break;
            }
            case 10:
                this.handleTask(self, selectionKey, request);
                break;
            case 11:
                this.handleClose(self, selectionKey, request);
                break;
            case 12:
                this.handleDisconnect(self, selectionKey, request);
                break;
            case 13:
                this.handleCommand(self, selectionKey, request);
                break;
            case 14:
                this.handleLogin(self, selectionKey, request);
                break;
            case 15:
                //心跳
                handleHeartbeat(self, selectionKey, request);
                break;
            default:
                throw new IllegalArgumentException("");
        }
    }

    /**
     * Handle incoming sync result response.
     *
     * @param connection Client connection.
     * @param key        Selection key for connection.
     * @param json       Command JSON.
     * @throws JSONException
     */
    private void handleSyncResult(BackupClient connection, SelectionKey key, JSONObject json)
            throws JSONException {
        // An isok of 0 from the peer broadcasts state 2 for this session; any other value calls
        // notifyStart(1) on the connection instead.
        if (json.getInt("isok") == 0) {
            BroadcastBuilder
                    .newAction("uri://com.baidu.privacy.service.pcbackup/state")
                    .putLongExtra("seqid", this.seqId)
                    .putIntExtra("state", 2)
                    .send();
        } else {
            connection.notifyStart(1);
        }
    }

    /**
     * Stamps the time before echoing the request with isok 0, so getLastTimestamp moves with every
     * heartbeat.
     */
    private void handleHeartbeat(BackupClient connection, SelectionKey key, JSONObject json) {
        this.lastTimestamp = System.currentTimeMillis();
        this.respond(connection, key, json, 0);
    }

    /**
     * Returns 0 if no heartbeat has been handled yet.
     */
    public long getLastTimestamp() {
        return this.lastTimestamp;
    }

    /**
     * Acknowledges with isok 0 first, then reads username, password, ip and port, so a missing
     * field throws JSONException after the acknowledgement is already queued. The connection, key,
     * request and credentials travel together in one array to the DownloadStartTask handed to
     * connect.
     */
    protected void handleLogin(BackupClient connection, SelectionKey key, JSONObject json)
            throws JSONException {
        json.put("isok", 0);
        connection.queueJson(key, json);
        Object[] payload = new Object[]{
                connection, key, json, json.getString("username"), json.getString("password")
        };
        final String ip = json.getString("ip");
        final int port = json.getInt("port");
        this.taskRunner.connect(ip, port, new DownloadStartTask(this, payload, 0, null, null));
    }

    protected void handleCommand(BackupClient connection, SelectionKey key, JSONObject json)
            throws JSONException {
        json.getString("errortext");
        int type = json.getInt("isshow");
        boolean isOk = json.getInt("isok") == 0;
        // isshow selects the code by index: 0 gives 1 when isok is 0 and 2 otherwise, 1 gives 0,
        // and 2 gives 3. For example isshow 2 broadcasts command 3 whatever isok holds. No reply
        // is queued for this command.
        int[] commandCodes = new int[]{
                isOk ? 1 : 2,
                0,
                3
        };
        BroadcastBuilder b = BroadcastBuilder
                .newAction("uri://com.baidu.privacy.service.pcbackup/command");
        b.putIntExtra("command", commandCodes[type]);
        b.putLongExtra("seqid", this.seqId);
        b.send();
    }


    /**
     * Only echoes the request with isok 0; handleClose below does the same.
     */
    protected void handleDisconnect(BackupClient connection, SelectionKey key, JSONObject json)
            throws JSONException {
        json.put("isok", 0);
        connection.queueJson(key, json);
    }

    protected void handleClose(BackupClient connection, SelectionKey key, JSONObject json)
            throws JSONException {
        json.put("isok", 0);
        connection.queueJson(key, json);
    }

    protected void handleTask(BackupClient connection, SelectionKey key, JSONObject json)
            throws JSONException {
        int taskId = json.getInt("taskid");
        int type = json.getInt("tasktype");
        int state = json.getInt("taskstate");
        // The reply is queued before the checks below, which only decide whether the taskstate
        // broadcast is sent: tasktype outside 1 to 3 or taskstate outside 1 to 4 throws
        // RuntimeException instead.
        this.respond(connection, key, json, 0);
        switch (type) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                throw new RuntimeException("tasktype error. (tasktype=" + type + ")");
        }
        switch (state) {
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                throw new RuntimeException("taskstate error. (taskstate=" + state + ")");
        }
        BroadcastBuilder builder = BroadcastBuilder
                .newAction("uri://com.baidu.privacy.service.pcbackup/taskstate");
        builder
                .putLongExtra("seqid", this.seqId)
                .putIntExtra("taskid", taskId)
                .putIntExtra("tasktype", type)
                .putIntExtra("taskstate", state)
                .send();
    }

    /**
     * A non-writable SD card gives leftdisk 0. Available bytes become whole kilobytes by integer
     * division, for example 5,243,000 bytes gives 5120.
     */
    protected void handleDiskSpace(BackupClient self, SelectionKey selectionKey, JSONObject request)
            throws JSONException {
        long kbytes = 0;
        if (StorageUtil.isSdCardWritable()) {
            kbytes = StorageUtil.getAvailableSize() / 1024;
        }
        request.put("leftdisk", kbytes);
        this.respond(self, selectionKey, request, 0);
        if (!diskReported) {
            diskReported = true;
            DataReporter.getInstance().report(1170, new Object[]{1170006, kbytes});
        }
    }

    /**
     * The reply comes later from CommandCallback, which answers isok 0 when its flags equal 1 and
     * isok 1 otherwise; it is built with flags 1 and holds the connection, key and request both in
     * its callback array and in its own fields.
     */
    protected void handleDelete(BackupClient self, SelectionKey selectionKey, JSONObject request)
            throws JSONException {
        final String fileName = request.getString("name");
        AppMain.getComponents().dataStore.deleteByName(
                fileName,
                new CommandCallback(this,
                        new Object[]{self, selectionKey, request},
                        1, null, null, self, selectionKey, request
                )
        );
    }

    /**
     * Only an existing file inside the box files directory reaches the data store; a name such as
     * "../sync/x" resolves outside it and is answered with isok 1 straight away. The target array
     * order {connection, request, key} must match the indexes ThumbnailMd5Task.run reads.
     */
    protected void handleDownload(BackupClient self, SelectionKey selectionKey, JSONObject request)
            throws JSONException {
        final String fileName = request.getString("name");
        final String fileDir = StorageUtil.getSdCardPath() + "/.baiduSafeBox/files/";
        final String filePath = fileDir + fileName;
        File fileObj = new File(filePath);
        if (isWithin(new File(fileDir), fileObj) && fileObj.exists()) {
            // The task reads the file header and answers with the thumbnail's md5.
            AppMain.getComponents().dataStore.readHeader(
                    fileObj,
                    new ThumbnailMd5Task(this,
                            null, 0, new Object[]{self, request, selectionKey}, null, fileObj
                    )
            );
        } else {
            this.respond(self, selectionKey, request, 1);
        }
    }

    /**
     * Compares canonical paths, so ".." parts and links are judged by where they end up. A
     * separator is appended to the base so "/a/files" does not accept "/a/files2/x", and the
     * directory itself fails too: an empty name gives "/a/files", which does not start with
     * "/a/files/". Any IOException counts as outside.
     */
    private static boolean isWithin(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A JSONException from put is only printed and the object is still queued, so the peer always
     * gets a reply from this method.
     */
    final void respond(
            BackupClient self, SelectionKey selectionKey, JSONObject json, int isOk) {
        try {
            json.put("isok", isOk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        self.queueJson(selectionKey, json);
    }

    /**
     * Needs non-empty secretkey, name and md5, a sync directory that exists or can be created, and
     * both the source in sync and the target in files inside their directories; any failed check
     * answers isok 1 at once. Otherwise storeFile gets the source and a DecryptCallback carrying
     * the key, md5 and destination path, which answers later. A missing field throws JSONException
     * from getString instead of answering.
     */
    protected void handleUpload(BackupClient self,
                                SelectionKey selectionKey, JSONObject request) throws JSONException {
        final String fileName = request.getString("name");
        String hexKey = request.getString("secretkey");
        if (hexKey == null || hexKey.isEmpty()) {
            this.respond(self, selectionKey, request, 1);
            return;
        }
        if (fileName == null || fileName.isEmpty()) {
            this.respond(self, selectionKey, request, 1);
            return;
        }
        final String sourceFileDir = StorageUtil.getSdCardPath() + "/.baiduSafeBox/sync/";
        final File sourceFileDirEntry = new File(sourceFileDir);
        // mkdirs runs only when the directory is absent; a failed create answers isok 1.
        if (!sourceFileDirEntry.exists() && !sourceFileDirEntry.mkdirs()) {
            this.respond(self, selectionKey, request, 1);
            return;
        }
        String sha1 = request.getString("md5");
        if (sha1 == null || sha1.isEmpty()) {
            this.respond(self, selectionKey, request, 1);
            return;
        }
        final String sourceFilePath = sourceFileDir + fileName;
        final File sourceFile = new File(sourceFilePath);
        if (!sourceFile.exists()) {
        }
        final String destFileDir = StorageUtil.getSdCardPath()
                + "/.baiduSafeBox/files/";
        final String destFilePath = destFileDir + fileName;
        if (!isWithin(sourceFileDirEntry, sourceFile)
                || !isWithin(new File(destFileDir), new File(destFilePath))) {
            this.respond(self, selectionKey, request, 1);
            return;
        }
        this.taskRunner.storeFile(fileName, sourceFile, new DecryptCallback(this,
                self, selectionKey, request, sourceFile, sha1, hexKey, destFilePath));
    }

    /**
     * Serves cmdid 4 and 6 with the same directory and existence checks as handleDownload, but the
     * header goes to HeaderInfoTask, which is given the connection, key, file and request
     * directly.
     */
    protected void handleFetch(BackupClient connection,
                                      SelectionKey selectionKey, JSONObject json) throws JSONException {
        String fileName = json.getString("name");
        String encryptedFileDir = StorageUtil.getSdCardPath()
                + "/.baiduSafeBox/files/";
        String encryptedFilePath = encryptedFileDir + fileName;
        File fileObj = new File(encryptedFilePath);
        if (isWithin(new File(encryptedFileDir), fileObj) && fileObj.exists()) {
            AppMain.getComponents().dataStore.readHeader(
                    fileObj,
                    new HeaderInfoTask(this,
                            connection, selectionKey, fileObj, json
                    )
            );
        } else {
            this.respond(connection, selectionKey, json, 1);
        }
    }

    /**
     * Lists image, video, audio and generic files from the data store whose encrypted file or its
     * ".backup" copy exists; records with neither are skipped. Entries hold n (name of the file
     * found on disk), o (stored file name), m (encrypt time, local), c (type code) and s (stored
     * size).
     */
    @SuppressWarnings("boxing")
    protected void handleListFiles(BackupClient conn,
                                          SelectionKey selectionKey, JSONObject json)
            throws JSONException {
        JSONArray fileList = new JSONArray();
        int i = 0;
        for (EncryptFileInfo info : (List<EncryptFileInfo>) AppMain.getComponents().dataStore.queryFiles(
                FileCategory.IMAGE,
                FileCategory.VIDEO,
                FileCategory.AUDIO,
                FileCategory.FILE)) {
            File file = new File(info.getEncryptPath());
            if (!file.exists()) {
                // When only the copy exists, n is the copy's name ending in ".backup".
                file = new File(info.getEncryptPath() + ".backup");
                if (!file.exists()) {
                    continue;
                }
            }
            JSONObject entry = new JSONObject();
            entry.put("n", file.getName());
            entry.put("o", info.getFileName());
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(info.getEncryptTime()));
            // Calendar months start at 0, so +1 makes January print as 01. Zero padding gives a
            // fixed 19-character yyyy-MM-dd HH:mm:ss string.
            entry.put("m", String.format("%04d-%02d-%02d %02d:%02d:%02d",
                    c.get(Calendar.YEAR),
                    (c.get(Calendar.MONTH) + 1),
                    c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY),
                    c.get(Calendar.MINUTE),
                    c.get(Calendar.SECOND)));
            entry.put("c", info.getType().getTypeCode());
            entry.put("s", info.getFileSize());
            // i counts only entries actually added, so put(i, ...) fills the array without gaps
            // after skipped records.
            fileList.put(i, entry);
            i++;
        }
        json.put("filelist", fileList);
        this.respond(conn, selectionKey, json, 0);
    }

    /**
     * Closes the connection without queueing any reply.
     */
    protected void handleQuit(BackupClient connection,
                                     SelectionKey selectionKey, JSONObject json) {
        connection.sendClose();
    }

    /**
     * Builds a fresh cmdid 2 message instead of echoing a request; respond adds isok 0.
     */
    protected void sendHandshake(BackupClient self, SelectionKey selectionKey) throws JSONException {
        JSONObject resp = new JSONObject();
        resp.put("cmdid", 2);
        this.respond(self, selectionKey, resp, 0);
    }

    /**
     * Sends nothing when the authenticator returns no key. Otherwise each key byte becomes two hex
     * digits, negative bytes included: -1 formats as "ff" and 10 as "0a". The hex string is sent
     * as secretkey and also as imei when the telephony service is missing or reports no device id.
     */
    protected void sendIdentity(BackupClient connection, SelectionKey selectionKey, JSONObject json) {
        final byte[] authCode = AppMain.getComponents().authenticator.getSecureKey();
        final TelephonyManager telephonyManager = (TelephonyManager)
                AppMain.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (authCode != null) {
            try {
                final StringBuilder nonce = new StringBuilder();
                for (Byte b : authCode) {
                    nonce.append(String.format("%02x", b.byteValue()));
                }
                json.put("cmdid", 1);
                json.put("secretkey", nonce.toString());
                String imeiString = telephonyManager != null ? telephonyManager.getDeviceId() : null;
                if (imeiString == null || imeiString.isEmpty()) {
                    imeiString = nonce.toString();
                }
                json.put("imei", imeiString);
                connection.queueJson(selectionKey, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
