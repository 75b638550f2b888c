/*
 * Holds an image view weakly so that pending loads never keep it alive. It works out the size to
 * decode for in three steps: the laid-out size, then the layout parameter, then ImageView's
 * private max width or height read by reflection. It gives 0 when none of these is usable.
 * setBitmap applies only on the main thread and reports whether it did.
 */
package com.baidu.brain.image.view;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.brain.log.CacheLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ViewHolder {
  private Reference viewRef;

  public ViewHolder(View view) {
    viewRef = new WeakReference(view);
  }

  public int getMaxWidth() {
    int width = measureWidth();
    if (width <= 0) {
      // The cast assumes the held view is an ImageView.
      ImageView imageView = (ImageView) viewRef.get();
      if (imageView != null) {
        width = readImageViewIntField(imageView, "mMaxWidth");
      }
    }
    return width;
  }

  public int getMaxHeight() {
    int height = measureHeight();
    if (height <= 0) {
      ImageView imageView = (ImageView) viewRef.get();
      if (imageView != null) {
        height = readImageViewIntField(imageView, "mMaxHeight");
      }
    }
    return height;
  }

  public View getView() {
    return (View) viewRef.get();
  }

  public boolean isCleared() {
    return viewRef.get() == null;
  }

  public boolean setBitmap(Bitmap bitmap) {
    // Off the main thread nothing is applied and false is returned.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      View view = (View) viewRef.get();
      if (view != null) {
        applyBitmap(bitmap, view);
        return true;
      }
    } else {
      CacheLog.info("ViewHolder", "setImageBitmap should be used in UI thread");
    }
    return false;
  }

  private void applyBitmap(Bitmap bitmap, View view) {
    ImageView imageView = (ImageView) view;
    imageView.setImageBitmap(bitmap);
  }

  private int measureWidth() {
    int width = 0;
    View view = (View) viewRef.get();
    if (view != null) {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      // -2 is ViewGroup.LayoutParams.WRAP_CONTENT; for it the measured width is skipped, and the
      // parameter value -2 then drops through to reflection. The same happens for MATCH_PARENT
      // (-1) before layout, when getWidth returns 0.
      if (params != null && params.width != -2) {
        width = view.getWidth();
      }

      if (width <= 0 && params != null) {
        width = params.width;
      }
    }
    return width;
  }

  private int measureHeight() {
    int height = 0;
    View view = (View) viewRef.get();
    if (view != null) {
      ViewGroup.LayoutParams params = view.getLayoutParams();
      if (params != null && params.height != -2) {
        height = view.getHeight();
      }

      if (height <= 0 && params != null) {
        height = params.height;
      }
    }

    return height;
  }

  /**
   * 使用反射读取当前ImageVIew指定的int类型变量值
   *
   * @param varName 变量名
   * @return 当前变量值
   */
  private int readImageViewIntField(Object object, String varName) {
    try {
      // The field is looked up on ImageView itself; any exception is logged and gives 0.
      Field field = ImageView.class.getDeclaredField(varName);
      field.setAccessible(true);
      int fieldValue = (Integer) field.get(object);
      // Only a finite positive limit counts; 0, negative values and Integer.MAX_VALUE give 0.
      if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
        return fieldValue;
      }
    } catch (Exception e) {
      CacheLog.logException("ViewHolder", "get image view field value error", e);
    }
    return 0;
  }
}
