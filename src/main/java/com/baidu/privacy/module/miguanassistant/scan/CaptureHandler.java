package com.baidu.privacy.module.miguanassistant.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.privacy.R;
import com.baidu.privacy.module.miguanassistant.camera.CameraManager;
import com.baidu.privacy.module.miguanassistant.view.ViewfinderResultCallback;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs a scan on the main thread: starts the preview, hands frames to the decode thread one at a
 * time until one decodes, then gives the result to the callback. A failed frame asks for the next.
 */
public final class CaptureHandler extends Handler {
    private final CaptureCallback callback;
    private final DecodeThread decodeThread;
    private ScanState state;

    public CaptureHandler(CaptureCallback callback, Vector decodeFormats, String characterSet) {
        this.callback = callback;
        decodeThread = new DecodeThread(callback, decodeFormats, characterSet,
                new ViewfinderResultCallback(callback.getViewfinderView()));
        decodeThread.start();
        state = ScanState.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focusing again keeps the camera sharp while the scan goes on.
            if (state == ScanState.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            state = ScanState.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
            callback.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            state = ScanState.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** Stops the preview and the decode thread; waits for the thread to end. */
    public void quit() {
        state = ScanState.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == ScanState.SUCCESS) {
            state = ScanState.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            callback.drawViewfinder();
        }
    }
}
