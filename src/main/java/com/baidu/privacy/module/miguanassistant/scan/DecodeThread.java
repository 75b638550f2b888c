/*
 * Runs a looper thread owning a DecodeHandler, so frames are decoded off the caller's thread. The
 * constructor builds the ZXing hints once; run creates the handler on the new thread and releases
 * a latch, and getHandler waits on that latch, so the thread must be started before getHandler can
 * return.
 */
package com.baidu.privacy.module.miguanassistant.scan;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final CaptureCallback callback;
    private final Hashtable<DecodeHintType, Object> hints;
    private Handler handler;
    private final CountDownLatch handlerInitLatch;

    DecodeThread(CaptureCallback callback, Vector<BarcodeFormat> decodeFormats,
                 String characterSet, ResultPointCallback resultPointCallback) {
        this.callback = callback;

        handlerInitLatch = new CountDownLatch(1);

        // Holds up to three hints: formats, optional character set and the result point callback.
        hints = new Hashtable<DecodeHintType, Object>(3);

        // Fall back to all supported formats when none are given.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(BarcodeFormats.oneDFormats);
            decodeFormats.addAll(BarcodeFormats.qrFormats);
            decodeFormats.addAll(BarcodeFormats.dataMatrixFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

    }

    /**
     * Blocks until run has created the handler; an interrupted wait returns whatever handler
     * holds, possibly null.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare so the handler binds to this thread's looper and its
        // messages run here.
        handler = new DecodeHandler(callback, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
