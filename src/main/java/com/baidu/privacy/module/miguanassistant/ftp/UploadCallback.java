/*
 * Listener for the upload that HeaderInfoTask starts after its success reply, holding the same
 * session, key and request JSON. Because of that order, an aborted or failed upload produces a
 * second reply on the same key, with the JSON still carrying the header fields added earlier.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.nio.channels.SelectionKey;

import org.json.JSONObject;

/**
 * Only aborted() and failed() act, each replying code 1. The code 0 reply already went out from
 * HeaderInfoTask before the fetch began.
 */
final class UploadCallback implements FTPDataTransferListener {
    final CommandDispatcher requestHandler;
    private BackupClient session;
    private SelectionKey key;
    private JSONObject info;
    private File file;

    public UploadCallback(CommandDispatcher requestHandler,
            BackupClient session, SelectionKey key,
            JSONObject info, File file) {
        this.requestHandler = requestHandler;
        this.file = file;
        this.key = key;
        this.session = session;
        this.info = info;
    }

    @Override
    public void started() {
    }

    @Override
    public void transferred(int transred) {
    }

    /**
     * Nothing is sent on success, since the client was already answered.
     */
    @Override
    public void completed() {
    }

    @Override
    public void aborted() {
        requestHandler.respond(session, key, info, 1);
    }

    @Override
    public void failed() {
        requestHandler.respond(session, key, info, 1);
    }

}
