/*
 * Owns one FTPClient and one background thread, and turns each connect, login, upload or download
 * request into a Runnable posted to that thread. One looper runs them in posting order, so the
 * client is used from a single thread, and a login posted after a connect runs only once the
 * connect has finished.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import android.os.HandlerThread;

import com.baidu.privacy.modal.FileTask;

import java.io.File;

public class FtpManager {
    FTPClient taskQueue = new FTPClient();
    private FtpHandler handler = null;
    private HandlerThread handlerThread = null;

    public FtpManager() {
        handlerThread = new HandlerThread("ftp_thread");

        // The thread must be started before getLooper, which returns null for an unstarted thread
        // and otherwise waits until its looper exists.
        handlerThread.start();

        handler = new FtpHandler(handlerThread.getLooper());
    }

    public void connect(String ip, int port, FileTask callback) {
        ConnectTask c = new ConnectTask(this, callback, 0, null, null, ip,
                port);
        post(c);
    }

    public void login(String username, String pass, FileTask callback) {
        LoginTask c = new LoginTask(this, callback, 0, null, null,
                username, pass);
        post(c);
    }

    public void fetchFile(File file, FTPDataTransferListener callback) {
        FetchFileRunnable f = new FetchFileRunnable(this, file, callback);
        post(f);
    }

    public void storeFile(String name, File file, FTPDataTransferListener callback) {
        StoreFileRunnable r = new StoreFileRunnable(this, name, file, callback);
        post(r);
    }

    private void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
