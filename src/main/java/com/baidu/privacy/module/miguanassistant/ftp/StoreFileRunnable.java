package com.baidu.privacy.module.miguanassistant.ftp;

import a.a.a.a_2;
import a.a.a.j;
import a.a.a.k;
import a.a.a.m;
import a.a.a.n;

import java.io.File;
import java.io.IOException;

/**
 * Uploads the file under filename on the FTP thread. Each listed exception calls callback.d(). Any
 * other unchecked exception escapes and the callback gets nothing.
 */
class StoreFileRunnable implements Runnable {
    final FtpManager manager;
    File file;
    String filename;
    k callback;

    StoreFileRunnable(FtpManager manager, String filename, File file,
            k callback) {
        this.manager = manager;
        this.file = file;
        this.filename = filename;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            // Name comes first, then file, the reverse of the constructor's order.
            manager.taskQueue.a(filename, file, callback);

        } catch (IOException e) {
            e.printStackTrace();
            callback.d();
        } catch (n e) {
            e.printStackTrace();
            callback.d();
        } catch (m e) {
            e.printStackTrace();
            callback.d();
        } catch (j e) {
            e.printStackTrace();
            callback.d();
        } catch (a_2 e) {
            e.printStackTrace();
            callback.d();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            callback.d();
        }
    };

}
