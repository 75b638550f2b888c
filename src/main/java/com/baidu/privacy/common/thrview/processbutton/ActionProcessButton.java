package com.baidu.privacy.common.thrview.processbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.baidu.privacy.R;

/**
 * A button that shows the progress of the work it started. In PROGRESS mode a progress of 1 to
 * 99 fills that share of a bar along its bottom edge; 0, 100 and -1 (reset) show no bar.
 */
public class ActionProcessButton extends Button {

    private final Paint progressPaint = new Paint();
    private final float barHeight;
    private ButtonMode mode;
    private int progress;

    public ActionProcessButton(Context context) {
        this(context, null);
    }

    public ActionProcessButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ActionProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.process_button_progress));
        barHeight = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(ButtonMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == ButtonMode.PROGRESS && progress > 0 && progress < 100) {
            float right = getWidth() * progress / 100f;
            canvas.drawRect(0, getHeight() - barHeight, right, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
