package com.baidu.privacy.util.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Makes a blurred copy of a drawable (an app icon) to fill the background of a lock screen.
 */
public class BlurHelper {
    private static final int SIZE = 32;
    private static final int RADIUS = 3;

    /**
     * Draws the drawable small, box-blurs it and returns it scaled to fill the view; null when
     * there is nothing to draw.
     */
    public static Drawable blur(Context context, Drawable source, ImageView target) {
        if (source == null) {
            return null;
        }
        Bitmap small = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        Drawable drawable = source.getConstantState() != null
                ? source.getConstantState().newDrawable().mutate() : source;
        drawable.setBounds(0, 0, SIZE, SIZE);
        drawable.draw(canvas);

        int[] pixels = new int[SIZE * SIZE];
        small.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        pixels = boxBlur(boxBlur(pixels, true), false);
        small.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);

        if (target != null) {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return new BitmapDrawable(context.getResources(), small);
    }

    /** One pass of a box blur along rows (horizontal) or columns, each channel averaged. */
    private static int[] boxBlur(int[] in, boolean horizontal) {
        int[] out = new int[in.length];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    if (xx < 0 || yy < 0 || xx >= SIZE || yy >= SIZE) continue;
                    int c = in[yy * SIZE + xx];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    n++;
                }
                out[y * SIZE + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
