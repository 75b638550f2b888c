/*
 * Acts as a step in a request chain. Flags 0 means the preceding FTP step succeeded, so it posts a
 * login and lets a ResultTask answer the request. Any other flag value answers code 1 at once.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.modal.FileTask;

import java.nio.channels.SelectionKey;

import org.json.JSONObject;

class DownloadStartTask extends FileTask {
    final CommandDispatcher requestHandler;

    public DownloadStartTask(CommandDispatcher requestHandler,
            Object[] payload, int flags, Object callback, Object extra) {
        super(payload, flags, callback, extra);
        this.requestHandler = requestHandler;
    }

    @Override
    public void run() {
        // Payload order is fixed: session, key, JSON, user name, password. A shorter array or
        // other element types throw here.
        Object[] info = (Object[]) payload;
        BackupClient session = (BackupClient) info[0];
        SelectionKey key = (SelectionKey) info[1];
        JSONObject json = (JSONObject) info[2];
        String username = (String) info[3];
        String pass = (String) info[4];

        if (flags == 0) {
            Object[] result = {session, key, json};
            requestHandler.taskRunner.login(username, pass, new ResultTask(
                    requestHandler, result, 0, null, null));
        } else {
            requestHandler.respond(session, key, json, 1);
        }
    }
}
