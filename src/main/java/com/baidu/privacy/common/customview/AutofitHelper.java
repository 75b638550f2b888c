/*
 * Shrinks a TextView's font so the text fits the view's content width within its line limit. It
 * clamps the result up to a minimum size. The constructor takes the view's current size as both
 * the base and the maximum size. setEnabled(true) attaches a text watcher and a layout-change
 * listener, then calls refitText. refitText runs the static autofit, which measures with
 * StaticLayout, sets the chosen size in pixels and notifies OnTextSizeChangeListeners if the size
 * moved. Each setter refits at once when its value changes. Disabling detaches both listeners and
 * restores the base size.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.baidu.privacy.R;

import java.util.ArrayList;

public class AutofitHelper {

    /**
     * True while the watcher and layout listener are attached. It starts false, so the first
     * setEnabled(true) attaches them.
     */
    private boolean enabled;
    /**
     * The search stops once its size interval is narrower than this many pixels; the default is
     * 0.5.
     */
    private float precision;
    /**
     * Both limits are in pixels. The search never tries a size above maxTextSize, and the result
     * is clamped up to minTextSize.
     */
    private float minTextSize;
    private float maxTextSize;
    /**
     * 1 for single-line views. A value of 0 or less, or Integer.MAX_VALUE, turns fitting off.
     */
    private int maxLines;

    private TextView textView;
    /**
     * Scratch paint, overwritten from the view's paint on every fit, so measuring leaves the
     * view's own paint untouched.
     */
    private TextPaint textPaint;

    private float baseTextSize;

    private ArrayList listeners;

    /**
     * Set only around the autofit call in refitText, so setBaseTextSize calls made during a refit
     * are ignored.
     */
    private boolean isResizing;

    /**
     * Attribute index 2 is the enabled flag (default true), index 0 a pixel dimension for the
     * minimum size and index 1 the precision. Missing attributes keep the constructor defaults,
     * and without any attributes the helper is simply enabled.
     */
    public static AutofitHelper create(TextView view, AttributeSet attributeSet, int definedStyleAttr) {
        final AutofitHelper autofit = new AutofitHelper(view);

        boolean enabled = true;
        if (attributeSet != null) {
            final Context context = view.getContext();
            int minTextSize = (int) autofit.getMinTextSize();
            float preciseSize = autofit.getPrecision();

            final TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.AutofitTextView,
                    definedStyleAttr, 0);
            enabled = ta.getBoolean(2, true);
            minTextSize = ta.getDimensionPixelSize(0, minTextSize);
            preciseSize = ta.getFloat(1, preciseSize);
            ta.recycle();

            // The size is given in pixels because getDimensionPixelSize has already converted it.
            autofit.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize).setPrecision(preciseSize);
        }

        // Enabling a new helper attaches the listeners and refits. Passing false does nothing,
        // because enabled already starts false.
        autofit.setEnabled(enabled);

        return autofit;
    }

    /**
     * Returns without changing anything when there is no usable line limit or the content width is
     * not positive yet. Otherwise it measures the transformed text, as displayed, at maxTextSize
     * and keeps that size if the text fits. If not, it bisects between 0 and maxTextSize and then
     * clamps the result up to minTextSize.
     */
    private static void autofit(TextView textView, TextPaint textPaint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE)
            return;

        final int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (targetWidth <= 0)
            return;

        CharSequence text = textView.getText();
        final TransformationMethod method = textView.getTransformationMethod();
        if (method != null)
            text = method.getTransformation(text, textView);

        final Context context = textView.getContext();
        final Resources r = (context == null) ? Resources.getSystem() : context.getResources();
        final DisplayMetrics displayMetrics = r.getDisplayMetrics();

        textPaint.set(textView.getPaint()); // Let's take original text size, padding etc.
        textPaint.setTextSize(maxTextSize);

        // Single-line text is judged by its width, and every case also compares the line count,
        // wrapped at targetWidth, with maxLines.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
                || (countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines)) {
            maxTextSize = binarySearchTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize, precision, displayMetrics);
        }

        if (maxTextSize < minTextSize)
            maxTextSize = minTextSize;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Recursive bisection over [low, high] in pixels; applyDimension with COMPLEX_UNIT_PX returns
     * the size unchanged. Too many lines moves to the lower half and too few to the upper half. At
     * the exact count, the widest line decides, and an exact width match returns mid. Once high -
     * low drops under precision it returns low. Example with max 40: try 20 (too many lines), then
     * 10 (fits, narrower), then 15, and so on.
     */
    private static float binarySearchTextSize(CharSequence displayedText, TextPaint workPaint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics) {
        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;
        workPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
        // Single-line text is not wrapped, so lineCount stays 1 and only the measured width below
        // matters.
        if (maxLines != 1) {
            layout = new StaticLayout(displayedText, workPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            if (high - low < precision)
                return low;

            return binarySearchTextSize(displayedText, workPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);
        } else if (lineCount < maxLines) {
            return binarySearchTextSize(displayedText, workPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);
        }

        float maxLineWidth = 0;
        if (maxLines == 1) {
            maxLineWidth = workPaint.measureText(displayedText, 0, displayedText.length());
        } else {
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }

        if (high - low < precision) {
            return low;
        } else if (maxLineWidth > targetWidth) {
            return binarySearchTextSize(displayedText, workPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);
        } else if (maxLineWidth < targetWidth) {
            return binarySearchTextSize(displayedText, workPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);
        } else {
            return mid;
        }
    }

    /**
     * Lays the text out at the given pixel width with line-spacing multiplier 1, no extra spacing
     * and font padding included.
     */
    private static int countLines(CharSequence text, TextPaint paint, float size, float width, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * Returns -1 when neither branch applies, as below Jelly Bean, which makes autofit skip
     * fitting.
     */
    private static int getMaxLines(TextView textView) {
        int maxLines = -1;
        final TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }

    private TextWatcher textWatcher = new AutofitTextWatcher(this);
    private View.OnLayoutChangeListener layoutChangeListener = new AutofitLayoutChangeListener(this);

    /**
     * Field initialisers create the watcher and layout listener before this body runs. The default
     * minimum is 8 scaled pixels, e.g. 16 px at scaledDensity 2.
     */
    private AutofitHelper(TextView view) {
        float scaledDensity = view.getContext().getResources().getDisplayMetrics().scaledDensity;
        textView = view;
        textPaint = new TextPaint();
        setBaseTextSizeInternal(view.getTextSize());

        maxLines = getMaxLines(view);

        minTextSize = scaledDensity * 8.0f;
        maxTextSize = baseTextSize;
        precision = 0.5f;
    }

    /**
     * Keeps listeners in insertion order and allows duplicates; each registration is notified
     * separately.
     */
    public AutofitHelper addListener(OnTextSizeChangeListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }

        this.listeners.add(listener);
        return this;
    }

    public float getPrecision() {
        return precision;
    }

    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            refitText();
        }

        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public AutofitHelper setMaxTextSize(float size) {
        return setMaxTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Converts with the view's display metrics, or the system ones when the context is null. For
     * example, 12 sp at scaledDensity 3 becomes 36 px.
     */
    public AutofitHelper setMinTextSize(int unit, float size) {
        final Context context = textView.getContext();
        final Resources system = Resources.getSystem();
        applyMinTextSize(TypedValue.applyDimension(unit, size, (context != null ? context.getResources() : system).getDisplayMetrics()));
        return this;
    }

    private void applyMinTextSize(float size) {
        if (size != minTextSize) {
            minTextSize = size;
            refitText();
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public AutofitHelper setMaxTextSizeWithUnit(int unit, float size) {
        final Context context = textView.getContext();
        final Resources system = Resources.getSystem();
        applyMaxTextSize(TypedValue.applyDimension(unit, size, (context != null ? context.getResources() : system).getDisplayMetrics()));
        return this;
    }

    private void applyMaxTextSize(float size) {
        if (size != maxTextSize) {
            maxTextSize = size;
            refitText();
        }
    }

    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refitText();
        }

        return this;
    }

    /**
     * Disabling resets the view to baseTextSize, undoing any shrink.
     */
    public AutofitHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                refitText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            }
        }

        return this;
    }

    public void setBaseTextSize(int unit, float size) {
        if (!isResizing) {
            final Context context = textView.getContext();
            final Resources system = Resources.getSystem();
            setBaseTextSizeInternal(TypedValue.applyDimension(unit, size, (context != null ? context.getResources() : system).getDisplayMetrics()));
        }
    }

    private void setBaseTextSizeInternal(float baseTextSize) {
        if (this.baseTextSize != baseTextSize) {
            this.baseTextSize = baseTextSize;
        }
    }

    /**
     * Notifies listeners with (new, old) only when the view's size differs from the size it had
     * before autofit.
     */
    final void refitText() {
        final float originalTextSize = textView.getTextSize();
        isResizing = true;

        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);

        isResizing = false;

        final float newTextSize = textView.getTextSize();
        if (newTextSize != originalTextSize) {
            notifyTextSizeChanged(newTextSize, originalTextSize);
        }
    }

    private void notifyTextSizeChanged(float textSize, float oldTextSize) {
        if (listeners != null) {
            for (Object t : listeners) {
                OnTextSizeChangeListener listener = (OnTextSizeChangeListener) t;
                listener.onTextSizeChanged(textSize, oldTextSize);
            }
        }
    }
}
