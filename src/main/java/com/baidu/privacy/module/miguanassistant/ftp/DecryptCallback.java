/*
 * Checks a file received over FTP against an expected md5. When it matches, the file and the
 * hex-decoded key go to the data store's writeHeader, which reports back through a ReplyTask.
 * Every other outcome, including an aborted or failed transfer, sends code 1 for the same session,
 * key and request JSON.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.ApkUtils;
import com.baidu.privacy.util.StringUtils;

import java.io.File;
import java.nio.channels.SelectionKey;

import org.json.JSONObject;

final class DecryptCallback implements FTPDataTransferListener {
    final CommandDispatcher requestHandler;
    private BackupClient session;
    private SelectionKey key;
    private JSONObject info;
    private File file;
    private String md5;
    private String encodedData;
    private String localPath;

    public DecryptCallback(CommandDispatcher requestHandler,
            BackupClient session, SelectionKey key,
            JSONObject info, File file, String md5, String encodedData,
            String localPath) {
        this.requestHandler = requestHandler;
        this.md5 = md5;
        this.file = file;
        this.key = key;
        this.session = session;
        this.localPath = localPath;
        this.encodedData = encodedData;
        this.info = info;
    }

    @Override
    public void started() {
    }

    @Override
    public void transferred(int transred) {
    }

    @Override
    public void completed() {
        if (file.exists()) {
            // A null from getMd5 counts as a mismatch below. md5 must be non-null, since equals is
            // called on it, and the comparison is case-sensitive, so the expected value must use
            // the same letter case that getMd5 produces.
            String filemd5 = ApkUtils.getMd5(file.getAbsolutePath());

            // only decrypt when the received file matches the expected md5
            if (filemd5 != null && md5.equals(filemd5)) {
                byte[] encodekey = StringUtils.hexToBytes(encodedData);

                AppMain.getComponents().dataStore.writeHeader(file, encodekey,
                        new File(localPath), new ReplyTask(requestHandler,
                                session, key, info, localPath));
            } else {
                // A received file whose md5 differs is removed before code 1 is sent.
                file.delete();

                requestHandler.respond(session, key, info, 1);
            }
        } else {
            requestHandler.respond(session, key, info, 1);
        }
    }

    /**
     * This method and failed() both reply code 1.
     */
    @Override
    public void aborted() {
        requestHandler.respond(session, key, info, 1);
    }

    @Override
    public void failed() {
        requestHandler.respond(session, key, info, 1);
    }

}
