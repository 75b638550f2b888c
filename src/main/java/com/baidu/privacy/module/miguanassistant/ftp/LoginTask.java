/*
 * Logs the shared FTP client in on the FTP thread, then runs the waiting FileTask carried in
 * payload. On success the task's flags stay as they were. After any caught failure they become -1,
 * which readers such as ResultTask treat as failure.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import com.baidu.privacy.modal.FileTask;

import java.io.IOException;

class LoginTask extends FileTask {
    LoginTask(FtpManager manager, Object payload, int flags, Object callback,
            Object extra, String username, String pass) {
        super(payload, flags, callback, extra);
        this.manager = manager;
        this.username = username;
        this.password = pass;
    }

    final FtpManager manager;
    final String username;
    final String password;

    @Override
    public void run() {
        FileTask task = (FileTask) payload;
        try {
            // ftp4j rejects login with IllegalStateException when the client is not connected, so
            // a login posted without an earlier successful connect ends in the failure path.
            manager.taskQueue.login(username, password);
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
