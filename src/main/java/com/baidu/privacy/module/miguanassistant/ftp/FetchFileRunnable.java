/*
 * Sends a local file to the server with the shared client's upload call, running on the FTP thread
 * where FtpManager.fetchFile posts it. Progress and success reach the listener from ftp4j itself.
 * This class only adds failed() calls for the exceptions it catches, after logging them.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the file on the FTP thread. Each listed exception calls callback.failed() once. Any other
 * unchecked exception escapes without calling it.
 */
class FetchFileRunnable implements Runnable {
    final FtpManager manager;
    File file;
    FTPDataTransferListener callback;

    FetchFileRunnable(FtpManager manager, File file, FTPDataTransferListener callback) {
        this.manager = manager;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // ftp4j stores the file under its own name in the client's current remote directory. A
            // client that is not connected and logged in throws IllegalStateException, which is
            // handled like the transfer errors.
            manager.taskQueue.upload(file, callback);
        } catch (IOException e) {
            e.printStackTrace();
            callback.failed();
        } catch (FTPIllegalReplyException e) {
            e.printStackTrace();
            callback.failed();
        } catch (FTPException e) {
            e.printStackTrace();
            callback.failed();
        } catch (FTPDataTransferException e) {
            e.printStackTrace();
            callback.failed();
        } catch (FTPAbortedException e) {
            e.printStackTrace();
            callback.failed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            callback.failed();
        }
    };
}
