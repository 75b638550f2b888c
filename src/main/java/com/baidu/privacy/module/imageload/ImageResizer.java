/*
 * Turns each kind of image request into a decoded, downscaled and rotated Bitmap. The public load
 * methods fill a request subclass with a path or a media id plus the target size, and pass it to
 * the inherited load, which returns a Future. decodeImage dispatches on the request's class to the
 * matching decoder. Plain files are read directly. Safe-box items are first looked up by id, then
 * read through the safe box's own task and stream classes, with sample sizes taken from header or
 * configured thumbnail sizes. One shared instance is created lazily.
 */
package com.baidu.privacy.module.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.modal.encryptfile.data.ImageEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.IntruderHeader;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.EncryptHandlerFactory;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.ImageEncryptTask;
import com.baidu.privacy.module.fileencrypt.PrivacyFileInputStream;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.module.fileencrypt.db.FileEntity;
import com.baidu.privacy.module.intrusion.IntrusionRecord;
import com.baidu.privacy.module.intrusion.IntrusionRecordDao;
import com.baidu.privacy.module.intrusion.PrivacyFileProcessor;
import com.baidu.privacy.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Future;

public class ImageResizer extends AbstractImageLoader {

	/**
	 * The lazily created shared instance, assigned only inside getInstance while holding the class
	 * lock.
	 */
	private static ImageResizer instance = null;

	/**
	 * Double-checked creation. The outer check skips locking once the instance exists, and the
	 * inner check stops two racing threads from each building one. Any context passed after the
	 * first successful call is ignored.
	 */
	public static ImageResizer getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageResizer.class) {
				if (instance == null) {
					instance = new ImageResizer(context);
				}
			}
		}
		
		return instance;
	}
	
	private ImageResizer(Context context) {
		super(context);
	}
	
	/*
	 * 加载本地存在的图片
	 */
	public Future loadLocalImage(String path, int width, int height, RecyclingImageView imageView) {
		// Each load method builds a fresh request, sets only the fields that identify its source
		// and size, and hands it to load.
		LocalImageRequest request = new LocalImageRequest(this);
		request.path = path;
		request.width = width;
		request.height = height;
		
		return load(request, imageView);
	}	
	
	/*
	 * 加载本地存在的视频
	 */
	public Future loadLocalVideo(String path, int width, int height, RecyclingImageView imageView) {
		LocalVideoRequest request = new LocalVideoRequest(this);
		request.path = path;
		request.width = width;
		request.height = height;
		
		return load(request, imageView);
	}
		
	/*
	 * 加载指定图片
	 */
	public Future loadIntrusion(long id,  int width, int height, ImageView imageView) {
		// Intrusion and privacy requests carry only the database id; the matching decoder fills in
		// path once it finds the record.
		IntrusionRequest request = new IntrusionRequest(this);
		request.mediaId = id;
		request.width = width;
		request.height = height;
		
		return load(request, imageView);
	}
	
	/*
	 * 加载隐私空间图片/视频
	 */
	public Future loadPrivacy(long id,  int width, int height, ImageView imageView) {
		PrivacyRequest request = new PrivacyRequest(this);
		request.mediaId = id;
		request.width = width;
		request.height = height;
		
		return load(request, imageView);
	}
	
	/*
	 * 加载隐私空间大图
	 */
	public Future loadPrivacyImage(long id,  int width, int height, ImageView imageView) {
		PrivacyImageRequest request = new PrivacyImageRequest(this);
		request.mediaId = id;
		request.width = width;
		request.height = height;
		
		return load(request, imageView);
	}
	
	/*
	 * 加载入侵者大图
	 */	
	public Future loadIntrusionImage(long id,  int width, int height, RecyclingImageView imageView) {
		IntrusionImageRequest request = new IntrusionImageRequest(this);
		request.mediaId = id;
		request.width = width;
		request.height = height;
		
		return load(request, imageView);
	}
	
	@Override
	protected Bitmap decodeImage(Object obj) {
		Bitmap bitmap = null;
		
		// An object that is none of these request classes falls through every branch and returns
		// null.
		if (obj instanceof LocalImageRequest) {
			LocalImageRequest request = (LocalImageRequest) obj;
			
			// A request sized exactly to the configured thumbnail takes the centre-crop path with
			// the sample capped at 8. Any other size counts as waterfall and is scaled to fit
			// whole.
			boolean isWaterFall = request.width != CryptoParams.getInstance(null).getThumbWidth() || request.height != CryptoParams.getInstance(null).getThumbHeight();
			bitmap = decodeSampledBitmap(request.path, request.width, request.height, isWaterFall, getRotationDegrees(request.path));
		} 
		else if (obj instanceof LocalVideoRequest) {
			LocalVideoRequest request = (LocalVideoRequest) obj;
			
			bitmap = extractVideoThumbnail(request.path, request.width, request.height);
		}
		else if (obj instanceof PrivacyRequest) {
			PrivacyRequest request = (PrivacyRequest) obj;
			
			bitmap = decodePrivacyRequest(request, request.width, request.height);
		}
		else if (obj instanceof PrivacyImageRequest) {
			PrivacyImageRequest imgReq = (PrivacyImageRequest) obj;
			
			bitmap = decodePrivacyImage(imgReq, imgReq.width, imgReq.height);
		}
		else if (obj instanceof IntrusionImageRequest) {
			IntrusionImageRequest imgReq = (IntrusionImageRequest) obj;
			
			bitmap = decodeIntrusionImage(imgReq, imgReq.width, imgReq.height);
		}
		else if (obj instanceof IntrusionRequest) {
			IntrusionRequest request = (IntrusionRequest) obj;
			
			bitmap = decodeIntrusionRequest(request, request.width, request.height);
		}
		
		return bitmap;
	}
	
	/**
	 * 读取图片Exif中的旋转角度
	 */
	public static int readExifRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns a filtered, rotated copy and recycles the input, so callers must drop the old
	 * reference. At 90 or 270 degrees the width and height swap. Callers here only pass non-zero
	 * rotations.
	 */
	public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return rotatedBitmap;
	}
	
	/**
	 * Plain alias of readExifRotation, used by decodeImage for local files.
	 */
	public static int getRotationDegrees(String fileName) {
		return readExifRotation(fileName);
	}
	
	/*
	 * 解码得到合适尺寸的图片
	 */
	public static Bitmap decodeSampledBitmap(String fileName, int reqWidth, int reqHeight, boolean isWaterFall, int rotation) {
		// Reads only the bounds first, then picks a sample size, and for thumbnail-sized requests
		// decodes just the centred region that fills the box. Files of 50 MiB or more, and any
		// exception, give null.
		Logger.debug("ImageResizer", fileName);
		// Rotation is applied last, so at 90 or 270 degrees the target box is swapped to match the
		// unrotated pixels; for example, a 200x100 request becomes 100x200.
		if (90 == rotation || 270 == rotation) {
			int extra = reqWidth;
			reqWidth = reqHeight;
			reqHeight = extra;
		}
		
		Bitmap bitmap = null;
		long length = new File(fileName).length();
		if (length >= 50 * 1024 * 1024) {
			Logger.debug("ImageResizer", String.format("file is too long %d", length));
		}
		else {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only pass fills outWidth and outHeight without allocating pixels, and
				// the flag must be cleared before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileName, options);
				
				options.inJustDecodeBounds = false;
				
				// The suffix test is case-sensitive. GIF and BMP files use the flooring
				// computeSampleSize and never take the region path.
				if (fileName.endsWith(".gif") || fileName.endsWith(".bmp")) {
					options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
					bitmap = BitmapFactory.decodeFile(fileName, options);
				}
				else {
					double widthScale = (double)options.outWidth / reqWidth;
					double heightScale = (double)options.outHeight / reqHeight;
					// Rounds the larger ratio. A 4000x3000 file for a 200x200 box gives ratios 20
					// and 15, so a sample of 20; BitmapFactory rounds non-powers of two down.
					int compressTimes = (int) Math.round(Math.max(widthScale, heightScale));
					options.inSampleSize = Math.max(compressTimes, 1);
					
					if (!isWaterFall) {
						// Capping at 8 leaves more pixels than the box needs, so the crop below
						// still fills it. In the example above, a sample of 8 expects a 1600x1600
						// area.
						options.inSampleSize = Math.min(options.inSampleSize, 8);
					}
					
					if (!isWaterFall) {
						boolean shouldExtract = false;
						Rect outRect = new Rect(0, 0, options.outWidth, options.outHeight);
						int expectedWidth = reqWidth * options.inSampleSize;
						int expectedHeight = reqHeight * options.inSampleSize;
						// Each side loses half the excess, rounded down. For the 4000x3000 example
						// the rect becomes 1200..2800 wide and 700..2300 high, which decodes at a
						// sample of 8 to 200x200.
						if (outRect.width() > expectedWidth) {
							int gap = (outRect.width() - expectedWidth) / 2;
							outRect.left += gap;
							outRect.right -= gap;
							shouldExtract = true;
						}
						if (outRect.height() > expectedHeight) {
							int gap = (outRect.height() - expectedHeight) / 2;
							outRect.top += gap;
							outRect.bottom -= gap;
							shouldExtract = true;
						}
						
						// 只截取中间需要显示的区域
						if (shouldExtract) {
							// Only the cropped rect is read. If it yields null, the whole-file
							// decode below serves as the fallback.
							BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(fileName, false);
							bitmap = decoder.decodeRegion(outRect, options);
							decoder.recycle();
						}
					}
					
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeFile(fileName, options);
					}
				}
				
				if (bitmap != null) {
					if (rotation != 0) {
						bitmap = rotateBitmap(rotation, bitmap);
					}
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	/*
	 * 得到视频缩略图
	 */
	public static Bitmap extractVideoThumbnail(String fileName, int reqWidth, int reqHeight) {
		// Takes the mini-kind video frame and scales and centre-crops it to exactly the requested
		// size, recycling the intermediate frame.
		return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(fileName, Video.Thumbnails.MINI_KIND), reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);  
	}
	
	/**
	 * Decodes the stored thumbnail bytes of a safe-box image or video by id. Other types, an
	 * unknown id, or unreadable bytes give null.
	 */
	protected Bitmap decodePrivacyRequest(PrivacyRequest request, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		FileEntity fileEntity = FileDao.queryById(appContext.getContentResolver(), request.mediaId);
		if (fileEntity != null) {
			if (fileEntity.getType() == FileCategory.IMAGE || fileEntity.getType() == FileCategory.VIDEO) {
				ImageEncryptTask task = (ImageEncryptTask) EncryptHandlerFactory.createHandler(appContext, fileEntity.getType());
				
				EncryptFile encryptFile = SafeBoxManager.getInstance(appContext).findBoxById(fileEntity.getSdcard());
				byte[] data = task.readThumbnail(encryptFile.getFilesDir() + "/" + fileEntity.getEncryptName());
				if (data == null) {
					Log.d("ImageResizer", String.format("load %s/%s privacy thumb failed.", encryptFile.getFilesDir(), fileEntity.getEncryptName()));
				}
				else {
					Options options = new Options();
					// No bounds pass is made over the bytes, so the configured thumbnail size
					// stands in as the source size. If it were 200x200, a 100x100 request would
					// sample by 2.
					options.outWidth = CryptoParams.getInstance(appContext).getThumbWidth();
					options.outHeight = CryptoParams.getInstance(appContext).getThumbHeight();
					
					options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
					
					// Records the entry's relative path on the request, which it lacked when it
					// was created.
					request.path = fileEntity.getRelativePath();
					
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * The same scheme for intrusion records. The whole body is read from the box's intruder folder
	 * and decoded with a sample size derived from the configured thumbnail size; an unknown id or
	 * unreadable body gives null.
	 */
	protected Bitmap decodeIntrusionRequest(IntrusionRequest request, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		IntrusionRecord record = IntrusionRecordDao.queryRecord(appContext.getContentResolver(), request.mediaId);
		if (record != null) {
			PrivacyFileProcessor processor = new PrivacyFileProcessor(appContext);
			EncryptFile file = SafeBoxManager.getInstance(appContext).findBoxById(record.getSdCardId());
			byte[] data = processor.readPrivacyBody(file.getIntruDir() + "/" + record.getEncryptedPath());
			if (data == null) {
				Log.d("ImageResizer", String.format("load %s/%s privacy thumb failed.", file.getFilesDir(), record.getEncryptedPath()));
			}
			else {
				Options options = new Options();
				options.outWidth = CryptoParams.getInstance(appContext).getThumbWidth();
				options.outHeight = CryptoParams.getInstance(appContext).getThumbHeight();
				
				options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
				
				request.path = record.getEncryptedPath();
				
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
		}
		return bitmap;
	}
	
	/**
	 * Decodes a full intrusion photo through a region decoder over the record's stream. Header
	 * values supply the rotation and the source rect, and the request size chooses fit-whole or
	 * centre-crop sampling. The stream is closed in finally whether or not decoding succeeds.
	 */
	protected Bitmap decodeIntrusionImage(IntrusionImageRequest request, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		com.baidu.privacy.module.intrusion.PrivacyFileInputStream stream = null;
		IntrusionRecord record = IntrusionRecordDao.queryRecord(appContext.getContentResolver(), request.mediaId);
		if (record != null) {
			request.path = record.getEncryptedPath(); 
			
			EncryptFile encryptFile = SafeBoxManager.getInstance(appContext).findBoxById(record.getSdCardId());
			String pathFormat = String.format("%s/%s", encryptFile.getIntruDir(), record.getEncryptedPath());
			
			stream = null;
			try {
				
				File file = new File(pathFormat);
				stream = new com.baidu.privacy.module.intrusion.PrivacyFileInputStream(pathFormat);
				
				IntruderHeader fileHeader = stream.getHeader();
				fileHeader.setPhotoFlag(1);
				// The header value read here serves as the rotation: 90 or 270 swaps the target
				// box, and any non-zero value rotates the final bitmap.
				int rotation = fileHeader.getPhotoWidth();
				if (90 == rotation || 270 == rotation) {
					int extra = reqWidth;
					reqWidth = reqHeight;
					reqHeight = extra;
				}
				
				// The decoder reads from this stream, so it must stay open until decodeRegion
				// returns; closing it happens only in finally.
				BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(stream, true);
				
				Options options = new Options();
				
				boolean isWaterFall = reqWidth != CryptoParams.getInstance(appContext).getThumbWidth() || reqHeight != CryptoParams.getInstance(appContext).getThumbHeight();
				
				if (isWaterFall) {
					double widthScale = (double)decoder.getWidth() / reqWidth;
					double heightScale = (double)decoder.getHeight() / reqHeight;
					// Waterfall sizes round the larger ratio up so the whole photo fits. A
					// 1920x1080 photo into 300x300 gives ceil(6.4), which is 7.
					int compressTimes = (int) Math.ceil(Math.max(widthScale, heightScale));
					options.inSampleSize = Math.max(compressTimes, 1);						
				}
				else {
					double widthScale = (double)decoder.getWidth() / reqWidth;
					double heightScale = (double)decoder.getHeight() / reqHeight;
					// Thumbnail sizes round the smaller ratio down, clamped to the range 1 to 8,
					// so the scaled photo covers the box before cropping. A 1920x1080 photo into
					// 200x200 gives floor(5.4), which is 5.
					int compressTimes = (int) Math.floor(Math.min(widthScale, heightScale));
					options.inSampleSize = Math.max(Math.min(compressTimes, 8), 1);
				}
				
				Rect outRect = new Rect(0, 0, fileHeader.getPhotoHeight(), fileHeader.getRotation());
				// Centres the rect on an area of reqWidth by reqHeight times the sample, trimming
				// half the excess from each side, as decodeSampledBitmap does.
				if (!isWaterFall) {
					int expectedWidth = reqWidth * options.inSampleSize;
					int expectedHeight = reqHeight * options.inSampleSize;
					if (outRect.width() > expectedWidth) {
						int gap = (outRect.width() - expectedWidth) / 2;
						outRect.left += gap;
						outRect.right -= gap;
					}
					if (outRect.height() > expectedHeight) {
						int gap = (outRect.height() - expectedHeight) / 2;
						outRect.top += gap;
						outRect.bottom -= gap;
					}
				}
				
				bitmap = decoder.decodeRegion(outRect, options);
				decoder.recycle();
				if (bitmap != null && rotation != 0) {
					bitmap = rotateBitmap(rotation, bitmap);
				}
			}
			catch (Exception e) {
				bitmap = null;
				Logger.errorWithThrowable("ImageResizer", "decode privacy image failed.", e);
			}
			finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
			}
			
		}
		return bitmap;
	}
	
	/**
	 * Decodes a full safe-box image by id, for IMAGE entries only. Files of 50 MiB or more, failed
	 * decodes and exceptions give null, and the stream opened after the size check is closed in
	 * finally.
	 */
	protected Bitmap decodePrivacyImage(PrivacyImageRequest request, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		PrivacyFileInputStream stream = null;
		FileEntity fileEntity = FileDao.queryById(appContext.getContentResolver(), request.mediaId);
		
		if (fileEntity != null) {
			if (fileEntity.getType() == FileCategory.IMAGE) {
				request.path = fileEntity.getRelativePath();
				
				EncryptFile encryptFile = SafeBoxManager.getInstance(appContext).findBoxById(fileEntity.getSdcard());
				String encryptThumbPath = String.format("%s/%s", encryptFile.getFilesDir(), fileEntity.getEncryptName());
				
				stream = null;
				try {
					File file = new File(encryptThumbPath);
					
					long length = file.length();
					if (length >= 50 * 1024 * 1024) {
						Logger.debug("ImageResizer", String.format("file is too long %d", length));
					}
					else {
						stream = new PrivacyFileInputStream(encryptThumbPath);
						// The header gives the orientation, original path and stored size, so no
						// bounds pass over the data is needed.
						ImageEncryptHeader header = (ImageEncryptHeader) stream.getHeader();
						int orientation = header.getOrientation();
						if (90 == orientation || 270 == orientation) {
							int extra = reqWidth;
							reqWidth = reqHeight;
							reqHeight = extra;
						}
						
						// GIF, BMP and WBMP originals skip the region decoder. When the box
						// exceeds the image in both directions the stream is decoded at full size;
						// otherwise the header size drives computeSampleSize.
						if (header.getOriginPath().endsWith(".gif") || header.getOriginPath().endsWith(".bmp") || header.getOriginPath().endsWith(".wbmp")) {
							if (reqWidth > header.getWidth() && reqHeight > header.getHeight()) {
								bitmap = BitmapFactory.decodeStream(stream);
							}
							else {
								Options options = new Options();
								options.outWidth = header.getWidth();
								options.outHeight = header.getHeight();
								options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
								bitmap = BitmapFactory.decodeStream(stream, null, options);
							}
						}
						else {
							try {
								// Other formats get the same fit-whole or centre-crop sampling as
								// intrusion photos, using a source rect built from the header's
								// width and height.
								BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(stream, true);
								
								Options options = new Options();
								
								boolean isWaterFall = reqWidth != CryptoParams.getInstance(appContext).getThumbWidth() || reqHeight != CryptoParams.getInstance(appContext).getThumbHeight();
								
								if (isWaterFall) {
									double widthScale = (double)decoder.getWidth() / reqWidth;
									double heightScale = (double)decoder.getHeight() / reqHeight;
									int compressTimes = (int) Math.ceil(Math.max(widthScale, heightScale));
									options.inSampleSize = Math.max(compressTimes, 1);
								}
								else {
									double widthScale = (double)decoder.getWidth() / reqWidth;
									double heightScale = (double)decoder.getHeight() / reqHeight;
									int compressTimes = (int) Math.floor(Math.min(widthScale, heightScale));
									options.inSampleSize = Math.max(Math.min(compressTimes, 8), 1);
								}
								Rect outRect = new Rect(0, 0, header.getWidth(), header.getHeight());
						
								if (!isWaterFall) {
									int expectedWidth = reqWidth * options.inSampleSize;
									int expectedHeight = reqHeight * options.inSampleSize;
									if (outRect.width() > expectedWidth) {
										int gap = (outRect.width() - expectedWidth) / 2;
										outRect.left += gap;
										outRect.right -= gap;
									}
									if (outRect.height() > expectedHeight) {
										int gap = (outRect.height() - expectedHeight) / 2;
										outRect.top += gap;
										outRect.bottom -= gap;
									}
								}
								
								// 解码失败时把区域底边缩小一行再试一次
								boolean isDecoded = false;
								int tryCount = 0;
								// At most two attempts are made. If both return null, bitmap stays
								// null and orientation is not applied.
								do {
									bitmap = decoder.decodeRegion(outRect, options);
									outRect.bottom --;
									isDecoded = bitmap != null;
									tryCount ++;
								} while (!isDecoded && tryCount < 2);
								decoder.recycle();
							}
							catch (Exception e) {
								bitmap = null;
							}
						}
						
						// Runs after either branch, so every decoded format is turned upright by
						// the header orientation.
						if (bitmap != null && orientation != 0) {
							bitmap = rotateBitmap(orientation, bitmap);
						}
					}
				}
				catch (Exception e) {
					bitmap = null;
					Logger.errorWithThrowable("ImageResizer", "decode privacy image failed.", e);
				}
				finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
						}
					}
					stream = null;
				}
				
			}
		}
		return bitmap;
	}
	
	/**
	 * Decodes a file without sampling. For non-waterfall calls it takes the top-left square whose
	 * side is the shorter edge, so a 400x300 image gives 300x300 at 0,0, falling back to the whole
	 * image. Rotation comes last, and any exception gives null.
	 */
	public static Bitmap decodeSquareThumbnail(String fileName, int reqWidth, int reqHeight, boolean isWaterFall, int rotation) {
		Bitmap bitmap = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			
			options.inJustDecodeBounds = false;
			int realThumbSize = Math.min(options.outWidth, options.outHeight);
			
			if (!isWaterFall) {
				Rect outRect = new Rect(0, 0, realThumbSize, realThumbSize);
				
				BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(fileName, false);
				
				bitmap = decoder.decodeRegion(outRect, options);
					
				decoder.recycle();
			}
			
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(fileName, options);
				
			}
			
			if (bitmap != null) {
				if (rotation != 0) {
					bitmap = rotateBitmap(rotation, bitmap);
				}
			}
		} catch (Exception e) {
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * Floors the larger of the width and height ratios, never going below 1. A 1000x600 source for
	 * a 300x300 box gives max(3.33, 2.0), which floors to 3. A source no larger than the box in
	 * either direction keeps 1.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int minSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {			  
			minSampleSize = Math.max(
					(int) Math.floor(Math.max(width / (double) reqWidth, height / (double) reqHeight)), 
					1);
		}
		
		return minSampleSize;
	}
}
