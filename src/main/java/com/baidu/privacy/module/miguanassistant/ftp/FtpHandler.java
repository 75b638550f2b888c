/*
 * Handler bound to the FTP thread's looper. Runnables posted through it run directly and never
 * pass through handleMessage, which only inspects message codes.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FtpHandler extends Handler {
    public FtpHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
        case 837:
            // recognised, but nothing is done for it
            break;
        }
    }
}
