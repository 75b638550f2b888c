/*
 * Fetches the named remote file into a local File with the shared client's download call, running
 * on the FTP thread where FtpManager.storeFile posts it. ftp4j itself reports start, progress and
 * completion to the listener. The catch blocks here log each caught exception and then call
 * failed().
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
 * Uploads the file under filename on the FTP thread. Each listed exception calls callback.failed(). Any
 * other unchecked exception escapes and the callback gets nothing.
 */
class StoreFileRunnable implements Runnable {
    final FtpManager manager;
    File file;
    String filename;
    FTPDataTransferListener callback;

    StoreFileRunnable(FtpManager manager, String filename, File file,
            FTPDataTransferListener callback) {
        this.manager = manager;
        this.file = file;
        this.filename = filename;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            // filename is resolved against the client's current remote directory. The client must
            // be connected and logged in, or ftp4j throws IllegalStateException, which is handled
            // below like the transfer errors.
            manager.taskQueue.download(filename, file, callback);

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
