package com.baidu.privacy.module.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The phone's JPEG encoder for camera frames, which Robolectric lacks (its YuvImage writes
 * nothing): encodes the frame's brightness (the Y plane of NV21) as a grey JPEG.
 */
@Implements(YuvImage.class)
public class JpegYuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        byte[] data = real.getYuvData();
        int width = real.getWidth();
        int[] pixels = new int[rectangle.width() * rectangle.height()];
        for (int y = 0; y < rectangle.height(); y++) {
            for (int x = 0; x < rectangle.width(); x++) {
                int grey = data[(rectangle.top + y) * width + rectangle.left + x] & 0xff;
                pixels[y * rectangle.width() + x] = 0xFF000000 | grey * 0x010101;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
