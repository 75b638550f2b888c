package com.baidu.privacy.module.miguanassistant.ftp;

import a.a.a.a_2;
import a.a.a.j;
import a.a.a.k;
import a.a.a.m;
import a.a.a.n;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the file on the FTP thread. Each listed exception calls callback.d() once. Any other
 * unchecked exception escapes without calling it.
 */
class FetchFileRunnable implements Runnable {
    final FtpManager manager;
    File file;
    k callback;

    FetchFileRunnable(FtpManager manager, File file, k callback) {
        this.manager = manager;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            manager.taskQueue.a(file, callback);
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
