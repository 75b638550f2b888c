/*
 * Decodes image bytes into a mutable Bitmap, downsampled toward a target size. decode first runs a
 * bounds-only pass over the bytes through a stream to read the dimensions, turns them into an
 * integer inSampleSize, then decodes the full array with those options.
 */
package com.baidu.brain.image.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.brain.image.ImageSize;
import com.baidu.brain.stat.BrainReporter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 将已获取的图片数据decode为bitmap
 */
public class BitmapDecoder {
	
	public Bitmap decode(byte[] imageData, ImageSize imageSize) {
        ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
		BitmapFactory.Options decodingOptions = readOptions(bais, imageSize, null);
		return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, decodingOptions);
	}

	private BitmapFactory.Options readOptions(InputStream inputStream, ImageSize imageSize, Bitmap.Config decodeConfig) {
		BitmapFactory.Options options;
        BitmapFactory.Options decodeBoundsOptions;
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);

        // When the bounds pass cannot read the dimensions it leaves -1, and null options are then
        // passed on to decodeByteArray.
        if(options.outHeight == -1 || options.outWidth == -1){
            return null;
        }

		decodeBoundsOptions = options;
		decodeBoundsOptions.inSampleSize = computeSampleSize(new ImageSize(decodeBoundsOptions.outWidth, decodeBoundsOptions.outHeight), imageSize);
        BrainReporter.getInstance().report(924, 924010,
                decodeBoundsOptions.inSampleSize > 1 ? 1 : 0);
        decodeBoundsOptions.inJustDecodeBounds = false;
		decodeBoundsOptions.inDither = true;
        decodeBoundsOptions.inMutable = true;
		decodeBoundsOptions.inPreferredConfig = decodeConfig;
        return decodeBoundsOptions;
    }
	
	private int computeSampleSize(ImageSize srcSize, ImageSize targetSize) {
		int sampleSize = 1;
        int imgWidth = srcSize.getWidth();
        int imgHeight = srcSize.getHeight();
        int maxWidth = targetSize.getWidth();
        int maxHeight = targetSize.getHeight();

        // Downsampling happens only when the source exceeds the target on both sides; 1000x800
        // into 300x300 gives min(3, 2) = 2, while 1000x200 into 300x300 stays 1.
        if(imgHeight > 0 && imgWidth > 0 && maxWidth > 0 && maxHeight > 0 && imgHeight > maxHeight && imgWidth > maxWidth) {
            sampleSize = Math.min(imgWidth / maxWidth, imgHeight / maxHeight);
        }

        return sampleSize;
	}
}
