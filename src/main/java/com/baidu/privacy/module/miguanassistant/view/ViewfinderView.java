/*
 * Draws the scan overlay over the camera's framing rectangle, which it reads from CameraManager on
 * every draw. Outside the rectangle it paints a mask, and inside it draws corner brackets, thin
 * side lines, a light bitmap that slides downwards, and the decoder's possible result points.
 * Points arrive through addPossibleResultPoint, which may run on another thread, and onDraw swaps
 * the set out under the same lock. Each scanning frame schedules the next redraw of the frame area
 * 32 ms later. A result bitmap, when present, replaces the animation and stops that loop.
 * setisFinish swaps the light for a centred message.
 */
package com.baidu.privacy.module.miguanassistant.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.miguanassistant.camera.CameraManager;
import com.baidu.privacy.util.DensityUtil;

import java.util.Collection;
import java.util.HashSet;

/**
 *
 * 扫描框类
 *
 *
 */
public final class ViewfinderView extends View {

    /*激光线闪烁*/
    private static final int[] scannerAlphas = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * These pixel sizes are computed once, when the class loads, from AppMain.getInstance(), so
     * the app instance must exist before the first view is created.
     */
    private static final int cornerThickness = DensityUtil.dpToPx(AppMain.getInstance(), 3);
    private static final int lineThickness = DensityUtil.dpToPx(AppMain.getInstance(), 1);
    private static final int scanStep = DensityUtil.dpToPx(AppMain.getInstance(), 6);/*激光线每帧移动的距离*/

    /**
     * Both paddings are 0 px, so the light bitmap spans the full frame width.
     */
    private int paddingTop;/*边框距边的距离*/
    private int paddingSide;/*边框距边的距离*/
    /**
     * This is the intrinsic height of the light drawable in pixels; drawLaser uses it to start the
     * light just above the frame and to size its destination rectangle.
     */
    private int lightHeight;
    private Bitmap lightBitmap;
    /**
     * This flag is cleared on the first drawLaser call and never set again, so the laser start
     * position is taken from the first frame rectangle only.
     */
    boolean firstFrame = true;
    /**
     * laserY is the top edge of the light bitmap, and it can lie above frame.top while the light
     * slides in.
     */
    private int laserY;
    private int frameBottom;
    private int cornerLength;

    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int sideColor;
    private final int laserColor;
    private final int resultPointColor;
    private int scanCount;
    /**
     * Guarded by this view's monitor, because the decoder callback adds to it while onDraw takes
     * it away.
     */
    private Collection possibleResultPoints;
    /**
     * These are the points drawn in the previous frame; they are redrawn once, smaller and at half
     * alpha, and then dropped.
     */
    private Collection lastResultPoints;

    /**
     * When true, drawLaser covers the frame and shows the recognising text instead of the light.
     */
    boolean finished = false; // 是否扫描完成

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paddingTop = dpToPx(context, 0);
        paddingSide = dpToPx(context, 0);
        lightBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.pic_qrcode_light)).getBitmap();
        lightHeight = getResources().getDrawable(R.drawable.pic_qrcode_light).getIntrinsicHeight();
        cornerLength = DensityUtil.dpToPx(AppMain.getInstance(), 16);

        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        sideColor = resources.getColor(R.color.viewfinder_side);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        resultPointColor = resources.getColor(R.color.sb__transparent);
        scanCount = 0;
        possibleResultPoints = new HashSet(5);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // With no framing rect yet, the method returns without scheduling a redraw, so nothing is
        // painted until something else invalidates the view.
        Rect frame = CameraManager.getInstance().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Four strips cover everything except the frame: the full-width band above it, the left
        // and right pieces beside it, and the full-width band below it. For example, with a
        // 1080x1920 canvas and a frame of (240,660)-(840,1260), the strips are y 0..660, x 0..240,
        // x 840..1080 and y 1260..1920.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // This branch does not call postInvalidateDelayed, so the animation stops while a result
        // bitmap is shown.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            // Each corner is two rectangles, one cornerLength long and cornerThickness thick
            // horizontally and one the same size vertically, forming an L shape in the frame
            // colour.
            paint.setColor(frameColor);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerThickness, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerThickness, paint);
            canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerThickness, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerThickness, frame.bottom - cornerLength, frame.right, frame.bottom, paint);


            // The side lines are lineThickness wide and inset by cornerLength at both ends, so
            // they run only between the corner brackets.
            paint.setColor(sideColor);
            canvas.drawRect(frame.left + cornerLength, frame.top, frame.right - cornerLength, frame.top + lineThickness, paint);
            canvas.drawRect(frame.left, frame.top + cornerLength, frame.left + lineThickness, frame.bottom - cornerLength, paint);

            canvas.drawRect(frame.left + cornerLength, frame.bottom - lineThickness, frame.right - cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.right - lineThickness, frame.top + cornerLength, frame.right, frame.bottom - cornerLength, paint);


            // This is drawn after the frame, so in finished mode its fill covers the corners and
            // side lines inside the frame.
            drawLaser(canvas, frame);

            Collection currentPossible;
            // The set is swapped for a new one only when it holds points; the old set is then
            // iterated below without the lock while the callback fills the new one.
            synchronized (this) {
                currentPossible = possibleResultPoints;
                if (!currentPossible.isEmpty()) {
                    possibleResultPoints = new HashSet(5);
                }
            }

            Collection lastPossible = lastResultPoints;
            // New points are drawn with radius 6 and become lastResultPoints; on the next frame
            // they are redrawn with radius 3 at alpha 127. Coordinates are offset by frame.left
            // and frame.top, so they are taken as relative to the frame.
            if (currentPossible.isEmpty()) {
                lastResultPoints = null;
            } else {
                lastResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(resultPointColor);
                for (Object aCurrentPossible : currentPossible) {
                    ResultPoint point = (ResultPoint) aCurrentPossible;
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (lastPossible != null) {
                paint.setAlpha(127);
                paint.setColor(resultPointColor);

                for (Object aLastPossible : lastPossible) {
                    ResultPoint point = (ResultPoint) aLastPossible;
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }

            // Only the frame region is invalidated, about 31 times a second; the mask outside it
            // is not repainted by this loop.
            postInvalidateDelayed(32L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * The light moves down by scanStep on each frame. It wraps back to frame.top - lightHeight
     * once laserY reaches bottom - lightHeight + 2*cornerThickness + scanStep. For example, with
     * top 100, bottom 600, lightHeight 40, cornerThickness 9 and scanStep 18, laserY runs 78, 96
     * and so on, and resets at 596 or more. Because the reset happens before drawing, the light
     * can reach past frame.bottom by less than 2*cornerThickness + scanStep.
     */
    private void drawLaser(Canvas canvas, Rect frame) {
        if (firstFrame) {
            firstFrame = false;
            laserY = frame.top - lightHeight;
            frameBottom = frame.bottom;
        }

        laserY += scanStep;
        if (laserY >= frame.bottom - lightHeight + cornerThickness * 2 + scanStep) {
            laserY = frame.top - lightHeight;
        }

        // laserY keeps advancing while finished is set, so the light resumes mid-frame if the flag
        // is cleared.
        if (finished) {
            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);
            // 识别中显示的提示文字
            String showWord = getContext().getResources().getString(R.string.identifing_qr);

            Paint textPaint = new Paint();
            // 设置字体宽度
            textPaint.setStrokeWidth(3);
            // 设置字体大小
            float fontSize = 18;
            textPaint.setTextSize(dpToPx(getContext(), fontSize));
            // 设置字体为白色
            textPaint.setColor(Color.WHITE);
            // 设置文字对齐方式，取值：align.CENTER、align.LEFT或align.RIGHT
            textPaint.setTextAlign(Paint.Align.LEFT);
            // 计算文字宽度，用于水平居中
            Rect headerSize = new Rect();

            textPaint.getTextBounds(showWord, 0, showWord.length(), headerSize);

            // 设置文字的纵×横向居中--------
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // This centres the text vertically in the frame, because fontMetrics.top is negative.
            // For example, with top 100, bottom 600, fm.top -50 and fm.bottom 13, the baseline is
            // (700-13-50)/2+50 = 368, so the glyphs span 318..381 around the centre at 350.
            int baseline = (frame.top + frame.bottom - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // The text is centred on the whole view width, not on the frame, by starting half its
            // measured width left of the middle.
            canvas.drawText(showWord, getMeasuredWidth() / 2 - headerSize.width() / 2, baseline, textPaint);
        } else {
            Rect dst = new Rect();
            dst.left = frame.left + paddingSide;
            dst.right = frame.right - paddingSide;
            // The whole bitmap is scaled into dst, so while laserY is above frame.top the light is
            // squashed into its visible part rather than clipped. For example, laserY 78 with top
            // 100 and lightHeight 40 gives a destination height of 18 instead of 40.
            dst.top = (laserY > frame.top ? laserY : frame.top);
            dst.bottom = laserY + lightHeight;
            canvas.drawBitmap(lightBitmap, null, dst, paint);
        }

    }

    /**
     * This does not invalidate the view; the change shows on the next scheduled redraw.
     */
    public void setisFinish(boolean fi) {
        this.finished = fi;

    }

    /**
     * A full invalidate makes onDraw take the scanning branch again, which restarts the 32 ms
     * redraw loop.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }


    /**
     * This is called from ViewfinderResultCallback, and it takes the same lock that onDraw uses
     * for its swap.
     */
    public void addPossibleResultPoint(ResultPoint point) {

        synchronized (this) {
            possibleResultPoints.add(point);
        }

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values. For example,
     * 18 dp at density 2.75 gives 49.5 + 0.5 = 50 px.
     */
    public int dpToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
