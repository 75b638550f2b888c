/*
 * Completion task that DecryptCallback hands to the data store's writeHeader. It maps flags 0 to
 * isok 0 and any other value to isok 1, stores that in the request JSON and queues the JSON on the
 * client session.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.modal.FileTask;

import java.nio.channels.SelectionKey;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyTask extends FileTask {
    final CommandDispatcher requestHandler;
    private BackupClient session;
    private SelectionKey key;
    private JSONObject info;
    private String localPath;

    ReplyTask(CommandDispatcher requestHandler, BackupClient session,
            SelectionKey key, JSONObject info, String localPath) {
        this.requestHandler = requestHandler;
        this.key = key;
        this.session = session;
        this.info = info;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        if (flags == 0) {
            sendReply(0, key, info);
        } else {
            sendReply(1, key, info);
        }

    }

    private void sendReply(int isok, SelectionKey key, JSONObject info) {
        try {
            info.put("isok", isok);

            // Unlike the other tasks, this writes to the session directly instead of going through
            // CommandDispatcher.respond. If put fails, nothing is queued and the client gets no
            // reply.
            session.queueJson(key, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
