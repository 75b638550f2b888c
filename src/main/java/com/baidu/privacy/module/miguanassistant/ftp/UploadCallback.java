package com.baidu.privacy.module.miguanassistant.ftp;

import a.a.a.k;

import java.io.File;
import java.nio.channels.SelectionKey;

import org.json.JSONObject;

/**
 * Only c() and d() act, each replying code 1. The code 0 reply already went out from
 * HeaderInfoTask before the fetch began.
 */
final class UploadCallback implements k {
    final FtpRequestHandler requestHandler;
    private BackupClient session;
    private SelectionKey key;
    private JSONObject info;
    private File file;

    public UploadCallback(FtpRequestHandler requestHandler,
            BackupClient session, SelectionKey key,
            JSONObject info, File file) {
        this.requestHandler = requestHandler;
        this.file = file;
        this.key = key;
        this.session = session;
        this.info = info;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int transred) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
        requestHandler.respond(session, key, info, 1);
    }

    @Override
    public void d() {
        requestHandler.respond(session, key, info, 1);
    }

}
