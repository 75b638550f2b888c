/*
 * Opens the shared FTP connection on the FTP thread, then hands control to a waiting FileTask
 * carried in payload. That task runs once in either case: after a successful connect its flags are
 * left as they were, and after any of the caught failures they are set to -1 so it can report an
 * error.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import com.baidu.privacy.modal.FileTask;

import java.io.IOException;

class ConnectTask extends FileTask {
    final FtpManager manager;
    final String host;
    final int port;

    ConnectTask(FtpManager manager, Object payload, int flags,
            Object callback, Object extra, String host, int port) {
        super(payload, flags, callback, extra);
        this.manager = manager;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        FileTask task = (FileTask) payload;
        try {
            manager.taskQueue.connect(host, port);
            task.run();
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (FTPIllegalReplyException e) {
            e.printStackTrace();
        } catch (FTPException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // report the failure to the waiting task
        task.flags = -1;
        task.run();
    }
}
