package com.baidu.privacy.module.miguanassistant.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.privacy.R;
import com.baidu.privacy.module.miguanassistant.camera.CameraManager;
import com.baidu.privacy.module.miguanassistant.camera.PreviewLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Runs on DecodeThread's looper. Each R.id.decode message decodes one preview frame and posts
 * exactly one reply, success or failure, to the callback's handler.
 */
final class DecodeHandler extends Handler {

    private static final String logTag = DecodeHandler.class.getSimpleName();

    private final CaptureCallback callback;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureCallback activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.callback = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Ends this thread's looper so DecodeThread.run returns; messages still queued are
                // discarded.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the data within the viewfinder rectangle, and time how long it took. For efficiency,
     * reuse the same reader objects from one decode to the next.
     *
     * @param data   The preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;

        // Rotate the frame by 90 degrees before decoding.
        byte[] rotatedData = new byte[data.length];
        // Clockwise rotation: source pixel (x, y) moves to row x, column height-1-y. For a 4x2
        // frame, (0,0) lands at index 1 and (3,1) at index 6. Only the first width*height bytes
        // are rotated; any bytes past that stay zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        // Swap the dimensions so the luminance source sees the rotated, transposed frame.
        int tmp = width;
        width = height;
        height = tmp;

        PreviewLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // When the reader throws ReaderException, rawResult stays null and decode_failed is sent.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // The reader is reused across frames, so it is reset on every path, including the
            // throwing one.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(logTag, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            // The Result travels as obj, and the rendered frame goes in the data bundle under
            // "barcode_bitmap".
            Message message = Message.obtain(callback.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(callback.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
