/*
 * Last step of the connect-and-login chain. Payload holds session, key and request JSON. Flags 0
 * replies success; any other value, such as the -1 set by LoginTask, replies code 1.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.modal.FileTask;

import java.nio.channels.SelectionKey;

import org.json.JSONObject;

class ResultTask extends FileTask {
    final CommandDispatcher requestHandler;

    public ResultTask(CommandDispatcher requestHandler, Object[] payload,
            int flags, Object callback, Object extra) {
        super(payload, flags, callback, extra);
        this.requestHandler = requestHandler;
    }

    @Override
    public void run() {
        Object[] info = (Object[]) payload;
        BackupClient session = (BackupClient) info[0];
        SelectionKey key = (SelectionKey) info[1];
        JSONObject json = (JSONObject) info[2];

        if (flags == 0) {
            requestHandler.respond(session, key, json, 0);
        } else {
            requestHandler.respond(session, key, json, 1);
        }

    }
}
