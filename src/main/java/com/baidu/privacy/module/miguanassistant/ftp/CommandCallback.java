package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.modal.FileTask;

import java.nio.channels.SelectionKey;

import org.json.JSONObject;

/**
 * Completion task for the delete of a named box file. It answers the original request on the same
 * connection and key.
 */
class CommandCallback extends FileTask {
    final CommandDispatcher owner;
    final SelectionKey selectionKey;
    final BackupClient connection;
    final JSONObject request;

    CommandCallback(
            CommandDispatcher owner,
            Object callback, int flags, Object payload, Object extra,
            BackupClient connection, SelectionKey selectionKey, JSONObject request ) {
        super(callback, flags, payload, extra);
        this.owner = owner;
        this.connection = connection;
        this.selectionKey = selectionKey;
        this.request = request;
    }

    @Override
    public void run(){
        // flags 1 becomes isok 0 (success); any other flags value becomes isok 1.
        if (flags == 1) {
            owner.respond(this.connection, this.selectionKey, this.request, 0);
        } else {
            owner.respond(this.connection, this.selectionKey, this.request, 1);
        }
    }
}
