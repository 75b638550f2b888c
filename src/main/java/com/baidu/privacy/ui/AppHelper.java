/*
 * Collects UI helpers behind one lazily created shared instance. They cover path and extension
 * parsing, slide animations, duration formatting, dp-to-pixel conversion, image placement inside
 * an ImageView, MIME-based media classification and a digest check of the app's signing
 * certificates. Most methods keep no state; the instance holds the shared cache map and the last
 * computed signature digest. The slide methods build TranslateAnimation objects with fill-after
 * set, so a view stays drawn at its end offset while its layout position is unchanged.
 */
package com.baidu.privacy.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.MimeTypeUtil;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppHelper {

	private static AppHelper instance = null;
	/**
	 * Animation length in milliseconds, used by the overloads that take no duration.
	 */
	private final int animationDuration = 300;
	private int position = 0;
	public boolean enabled = false;
	private boolean showAnimations = true;
	private boolean isLoading = false;
    
	private List history;
	private Map cache;
	
	/**
	 * Lowercase hex MD5 digest computed by the last isSignatureValid call; null until then.
	 */
	private String appSignature;
	
	private int lastOffset = 0;

	private AppHelper() {
		history = new ArrayList();
		cache = new HashMap();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AppHelper getInstance() {
		if (instance == null) {
			instance = new AppHelper();
		}
		return instance;
	}

	public static String getFileName(String path) {
		path = path.trim();
		// With no slash, lastIndexOf returns -1 and the whole trimmed string is returned. Example:
		// "a/b/c.txt" gives "c.txt".
		return path.substring(path.lastIndexOf("/") + 1);
	}

	public String getFileExtension(String name) {
		String ext = "";
		// Takes the text after the last dot. "x.tar.gz" gives "gz", while "name." and a name with
		// no dot both give an empty string.
		if (name.contains(".")) {
			name = name.trim();
			ext = name.substring(name.lastIndexOf(".") + 1);
		}
		return ext;
	}

    public void slideOutDown(View v, int duration, Animation.AnimationListener l) {
        // Moves the view from its current position down by its own height. setFillAfter keeps it
        // there after the animation ends, and the listener receives the animation callbacks.
        Animation mTranslateAnim = new TranslateAnimation(0, 0, 0, v.getHeight());
        mTranslateAnim.setDuration(duration);
        mTranslateAnim.setFillAfter(true);
        mTranslateAnim.setAnimationListener(l);
        v.startAnimation(mTranslateAnim);
    }
    
	public void slideOutDown(View v, Animation.AnimationListener l) {
		Animation mTranslateAnim = new TranslateAnimation(0, 0, 0, v.getHeight());
		mTranslateAnim.setDuration(animationDuration);
		mTranslateAnim.setFillAfter(true);
		mTranslateAnim.setAnimationListener(l);
		v.startAnimation(mTranslateAnim);
	}
    
    public void slideInFromTop(View v, Animation.AnimationListener l) {
        // Starts one full height above the parent's top edge. getY is the view's top relative to
        // its parent, so a shift of -(y + height) puts the view's bottom edge at the parent's top.
        Animation mTranslateAnim = new TranslateAnimation(0, 0, -(v.getY() + v.getHeight()), 0);
        mTranslateAnim.setDuration(animationDuration);
        mTranslateAnim.setFillAfter(true);
        mTranslateAnim.setAnimationListener(l);
        v.startAnimation(mTranslateAnim);
    }

    public void slideInFromBottom(View v, int duration, Animation.AnimationListener l) {
        Animation mTranslateAnim = new TranslateAnimation(0, 0, v.getHeight(), 0);
        mTranslateAnim.setDuration(duration);
        mTranslateAnim.setFillAfter(true);
        mTranslateAnim.setAnimationListener(l);
        v.startAnimation(mTranslateAnim);
    }
    
	public void slideInFromBottom(View v, Animation.AnimationListener l) {
		Animation mTranslateAnim = new TranslateAnimation(0, 0, v.getHeight(), 0);
		mTranslateAnim.setDuration(animationDuration);
		mTranslateAnim.setFillAfter(true);
		mTranslateAnim.setAnimationListener(l);
		v.startAnimation(mTranslateAnim);
	}

    public void slideOutToTop(View v, Animation.AnimationListener l) {
        Animation mTranslateAnim = new TranslateAnimation(0, 0, 0, -(v.getY() + v.getHeight()));
        mTranslateAnim.setDuration(animationDuration);
        mTranslateAnim.setFillAfter(true);
        mTranslateAnim.setAnimationListener(l);
        v.startAnimation(mTranslateAnim);
    }

    /**
     * Takes milliseconds. Example: 3,725,000 gives 62 whole minutes, then h 1, m 2, s 5 and
     * "01:02:05"; 65,000 gives "01:05" with no hours. Any value below 1000 makes every part zero
     * and returns the fixed placeholder text.
     */
    public String formatDuration(long duration) {
        DecimalFormat format_zero = new DecimalFormat("00");
        
		long m = duration / 1000 / 60;
		long h = m / 60;
		m = m - h * 60;
		long s = duration / 1000 - h * 60 * 60 - m * 60;
		
		return (h == 0 && m == 0 && s == 0) ? "未知时长" : 
		       (0L == h) ? format_zero.format(m) + ":" +
		       format_zero.format(s) : format_zero.format(h) + ":" +
		       format_zero.format(m) + ":" + format_zero.format(s);
    }

	public String getDeviceModel() {
		return Build.MANUFACTURER.toUpperCase()+" Mobile";
	}
	
	public String getFileNameFromUrl(String url) {
		url = url.trim();
		return url.substring(url.lastIndexOf("/") + 1);
	}
	
	public void moveViewUp(Context m, View v, Animation.AnimationListener l) {
		// Sets an absolute offset, so repeated calls leave the view in the same place.
		int dpUnit = AppHelper.dpToPx(m, -48);
		v.animate().translationY(dpUnit);			
	}

	public void moveViewDown(Context m, View v, Animation.AnimationListener l) {
		int dpUnit = AppHelper.dpToPx(m, 48);
		// Adds to the current offset, so each call moves the view another 48dp down.
		v.animate().translationYBy(dpUnit);
	}

	public static int dpToPx(Context context, float dp) {
		// Uses the application context's density. Adding 0.5 before the cast rounds positive
		// values to nearest, e.g. 11dp at density 1.5 gives 16.5 → 17. For negative values the
		// cast truncates toward zero, e.g. -48dp at 1.5 gives -71.5 → -71.
		return (int)(dp * AppMain.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * Returns {left, top, width, height} of the drawn image in view pixels, or all zeros when
	 * there is no view or no drawable.
	 */
	public static int[] getImageBounds(ImageView imageView) {
        int[] bounds = new int[4];

        if (imageView == null || imageView.getDrawable() == null) {
            return bounds;
        }

        final float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);

        // Calculate the actual dimensions
        final float mx = values[Matrix.MSCALE_X];
        // Only the scale entries are read, so the position computed below assumes the image is
        // centred in the view.
        final float my = values[Matrix.MSCALE_Y];
        final Drawable d = imageView.getDrawable();
        
        final int dw = d.getIntrinsicWidth();
        final int dh = d.getIntrinsicHeight();
        
        final int w = Math.round(mx * dw);
        final int h = Math.round(my * dh);

        bounds[2] = w;
        bounds[3] = h;
        
        // Get image position
        final int iw = imageView.getWidth();
        final int ih = imageView.getHeight();
        
        // Example: a 400x300 view with a 200x100 drawable at scale 1.5 gives a 300x150 image at x
        // 50, y 75.
        final int y = ((ih - h) / 2);
        final int x = ((iw - w) / 2);
        
        bounds[0] = x;
        bounds[1] = y;

        return bounds;
    }
	
	public String getMimeTypeFromName(String name) {
        // Passes the lowercased text after the last dot; a name with no dot passes the whole name.
        return MimeTypeUtil.getMimeType(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
	}
	
	public String getRecordMimeType(IntrusionRecord2 record) {
        String name = record.getName();
        return MimeTypeUtil.getMimeType(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
	}
	
	public String getMediaType(IntrusionRecord2 record) {
		// A null MIME type, like any type outside image and video, is classed as FILE.
		String mimeType = getRecordMimeType(record);
		if (mimeType == null) {
			return "FILE";
		} else if (mimeType.startsWith("image")) {
			return "IMAGE";
		} else if (mimeType.startsWith("video")) {
			return "VIDEO";
		} else {
			return "FILE";
		}
	}
	
	/**
	 * Hashes every signing certificate of this package into one MD5 digest, in array order, and
	 * turns it into lowercase hex. It stores the hex in appSignature and compares it with a fixed
	 * value. Returns false when the package lookup or the digest fails.
	 */
	public boolean isSignatureValid(Context context) {
        String pkgName = context.getPackageName();
        boolean res = false;
        
        PackageManager pm = context.getPackageManager();
        Signature[] sigs = null;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                sigs = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
                if (sigs != null) {
                    String temp = "0123456789abcdef";
                    StringBuilder signatureHex = new StringBuilder();
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    if (md != null) {
                        for (Signature sig : sigs) {
                            md.update(sig.toByteArray());
                        }
                    }
                    int b = 0;
                    for (byte h : md.digest()) {
                        // Masking with 0xf drops the sign bits that a negative byte keeps after
                        // the shift, so the byte 0xA3 gives "a" and then "3".
                        b = ((int) h >> 4) & 0xf;
                        signatureHex.append(temp.substring(b, b + 1));
                        b = (int) h & 0xf;
                        signatureHex.append(temp.substring(b, b + 1));
                    }
                    appSignature = signatureHex.toString();
                    res = appSignature.equals("49a06fcefb9cb7bd29104a448e0666b8");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return res;
	}

	/**
	 * Returns the live map, so every caller of the shared instance reads and writes the same
	 * entries.
	 */
	public Map getCache() {
		return cache;
	}
}
