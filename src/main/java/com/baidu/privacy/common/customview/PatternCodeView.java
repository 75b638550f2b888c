/*
 * Draws a 3×3 pattern-lock grid on a transparent SurfaceView and turns touches into selections on
 * a shared PatternGrid, which holds cell positions, selected cells and the input sequence of keys.
 * getHW must run once the view has a size and layout params, so that the grid is scaled to fit and
 * PatternGrid is initialised. Touch handling updates PatternGrid and reports press, move and lift
 * to a ListItemCallback, while onDraw paints the cells and path into the surface's locked canvas.
 * The isRight flag switches chosen cells and the path between normal and wrong colours.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.privacy.R;
import com.baidu.privacy.pattern.ListItemCallback;
import com.baidu.privacy.pattern.PatternGrid;

/**
 * 
 * @ClassName: PatternCodeView
 * @Description: 图案密码输入键盘，封装了绘图逻辑
 */

public class PatternCodeView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;

	/**
	 * Replaced by the surface's locked canvas on every onDraw; drawPattern and drawPathSegment
	 * draw into whatever canvas this field holds.
	 */
	private Canvas canvas = new Canvas();

	private Paint paint = new Paint();

	public PatternGrid pattern = new PatternGrid();

	// 行田字格的总体大小(dp,实际大小会根据屏幕分辨率而改变)
	private float gridSize = 282f;
	// 田字格的长宽(dp,实际大小会根据屏幕分辨率而改变)
	private float gridWidth = 282f;
	private float gridHeight = 282f;
	// 距离某点该点可输入（dp,实际大小会根据屏幕分辨率而改变）
	private float thresholdNear = 36f;
	// 距离最后点该点可输入（dp,实际大小会根据屏幕分辨率而改变）
	private float thresholdFar = 6f;
	// 线宽
	private float strokeThin = 6f;
	// 笔宽
	private float strokeWidth = 1f;
	// 最大的可输入的距离
	private float maxDistance = 104f;
	// 触摸点的大小
	private float touchRadiusX = 37f;
	private float touchRadiusY = 37f;
	private int currentX;
	private int currentY;
	private int downX;
	private int downY;
	private int maxPoints = 4;

	/**
	 * Default colours are read from resources when the view is constructed; the working colours
	 * below start from them, and reset copies them back.
	 */
	private final int defaultCanvasColor = this.getResources()
				.getColor(R.color.patterncodeview_background);
	private final int defaultOuterCircleChosenColor = this.getResources()
				.getColor(R.color.patterncodeview_outercirclecolor_chosen);
	private final int defaultOuterCircleColor = this.getResources()
				.getColor(R.color.patterncodeview_outercirclecolor_unchosen);
	private final int defaultInnerCircleColor = this.getResources()
				.getColor(R.color.patterncodeview_innercirclecolor_unchosen);
	private final int defaultInnerCircleChosenColor = this.getResources()
				.getColor(R.color.patterncodeview_innercirclecolor_chosen);
	private final int defaultPathColor = this.getResources()
				.getColor(R.color.patterncodeview_path);
	private final int defaultWrongColor = this.getResources()
				.getColor(R.color.patterncodeview_wrong);
	private final int defaultInnerCircleChosenWrongColor = this.getResources()
				.getColor(R.color.patterncodeview_innercirclecolor_chosen_wrong);
	private final int defaultOuterCircleChosenWrongColor = this.getResources()
				.getColor(R.color.patterncodeview_outercirclecolor_chosen_wrong);

	private int canvasColor = defaultCanvasColor;
	private int outerCircleChosenColor = defaultOuterCircleChosenColor;
	private int outerCircleColor = defaultOuterCircleColor;
	private int innerCircleColor = defaultInnerCircleColor;
	private int innerCircleChosenColor = defaultInnerCircleChosenColor;
	private int pathColorRight = defaultPathColor;
	private int pathColorFault = defaultWrongColor;

	/** 当前密码是否为正确密码，影响背景颜色 */
	private boolean isRight = true;

	/**
	 * A private copy of the last touch event, kept so that drawPattern can tell whether a move is
	 * in progress.
	 */
	private MotionEvent lastEvent;

	private ListItemCallback listener;

	/**
	 * Set once getHW has initialised the grid, so later calls neither reinitialise it nor resize
	 * the view.
	 */
	private boolean layoutDone = false;
	
	private boolean isEnable = true;

	/**
	 * Placing the surface on top with a transparent format lets the grid show over the window with
	 * a see-through background; the view registers itself for surface callbacks.
	 */
	public PatternCodeView(Context context) {
		super(context);
		this.setZOrderOnTop(true);
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	public PatternCodeView(Context context, AttributeSet atts) {
		super(context, atts);
		this.setZOrderOnTop(true);
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// A SurfaceView does not call onDraw by default; enabling drawing here lets invalidate
		// reach onDraw. The listener must already be set, because it is called straight away.
		this.setWillNotDraw(false);
		listener.onSelect();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * 
	 * @Title: dpToPx
	 * @Description: DP到像素转换函数
	 */
	public static int dpToPx(Context context, float dp) {
		float px = 0;
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		// Rounds to the nearest pixel: 37 dp at density 1.5 is 55.5, and adding 0.5 before
		// truncation gives 56.
		px = dp * metrics.density;
		return (int) (px + 0.5f);
	}

	/**
	 * 
	 * @Title: setSize
	 * @Description: 用于设置整体的大小
	 * @param height
	 * @param width
	 */
	private void setSize(int height, int width) {
		// Needs existing layout params, so the view must already be in a layout.
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = height;
		params.width = width;
		this.setLayoutParams(params);
	}

	public void getHW() {
		int width = this.getWidth();
		int height = this.getHeight();
		// The scale is the smaller of height and width divided by the grid size in pixels, capped
		// at 1, so the grid can only shrink to fit. At density 2 the grid is 564 px; a 423×800
		// view gives min(800/564, 423/564) = 0.75, so the grid becomes 423 px.
		double scaleH = (double) height / (double) dpToPx(this.getContext(), gridSize);
		double scaleW = (double) width / (double) dpToPx(this.getContext(), gridSize);
		double scale = scaleH > scaleW ? scaleW : scaleH;
		if (scale > 1.0) {
			scale = 1.0;
		}
		int gridX = (int) ((double) dpToPx(this.getContext(), gridWidth) * scale);
		int gridY = (int) ((double) dpToPx(this.getContext(), gridHeight) * scale);
		int thresholdNear_ = (int) ((double) dpToPx(this.getContext(), thresholdNear) * scale);
		int thresholdFar_ = (int) ((double) dpToPx(this.getContext(), thresholdFar) * scale);
		int maxDistance_ = (int) ((double) dpToPx(this.getContext(), maxDistance) * scale);
		// The touch radii are scaled as dp values and are only converted to pixels when passed to
		// initGrid.
		touchRadiusX = (float) ((double) touchRadiusX * scale);
		touchRadiusY = (float) ((double) touchRadiusY * scale);
		if (!layoutDone) {
			pattern.initGrid(gridX, 
					gridY, 
					thresholdNear_, 
					thresholdFar_, 
					maxDistance_, 
					dpToPx(this.getContext(), touchRadiusX), 
					dpToPx(this.getContext(), touchRadiusY));
			setSize(gridX, gridY);
			layoutDone = true;
		}
	}

	private void drawPathSegment() {
		canvas.drawLine(pattern.getStartPoint().x, pattern.getStartPoint().y, 
				pattern.getEndPoint().x, pattern.getEndPoint().y, paint);
	}

	public void drawPattern() {
		// The first loop index goes to getXCoord and the second to getYCoord, matching setFlag,
		// which turns key '6' into (2, 1), so the first index picks the horizontal position.
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				if (pattern.isCellSelected(row, col)) {
					// 显示被选中的点, 先绘制空心圆圈
					paint.setColor(isRight ? outerCircleChosenColor : defaultOuterCircleChosenWrongColor);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(dpToPx(this.getContext(), strokeWidth));
					canvas.drawCircle(pattern.getXCoord(row), pattern.getYCoord(col),
							pattern.getTouchRadius(), paint);
					// 再绘制圆点
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(isRight ? innerCircleChosenColor : defaultInnerCircleChosenWrongColor);
					canvas.drawCircle(pattern.getXCoord(row), pattern.getYCoord(col),
							pattern.getLineWidth(), paint);
				} else {
					// 未选中的点，绘制空心圆圈和圆点
					paint.setColor(outerCircleColor);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(dpToPx(this.getContext(), strokeWidth));
					canvas.drawCircle(pattern.getXCoord(row), pattern.getYCoord(col),
							pattern.getTouchRadius(), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(innerCircleColor);
					canvas.drawCircle(pattern.getXCoord(row), pattern.getYCoord(col),
							pattern.getLineWidth(), paint);
				}
			}
		}

		// 绘制已连接的线段
		paint.setColor(isRight ? pathColorRight : pathColorFault);
		paint.setStrokeWidth(pattern.getLineWidth());
		// Joins each consecutive pair of one-character keys in the input sequence; for "1235" that
		// is 1–2, 2–3 and 3–5, and the end point is left on the last key.
		for (int i = 1; i < pattern.getInputSequence().length(); i++) {
			String start = pattern.getInputSequence().substring(i - 1, i);
			String end = pattern.getInputSequence().substring(i, i + 1);
			pattern.setStartPoint(pattern.getPointByKey(start));
			pattern.setEndPoint(pattern.getPointByKey(end));
			drawPathSegment();
		}

		// 绘制当前的路径
		if (lastEvent != null && lastEvent.getAction() == MotionEvent.ACTION_MOVE) {
			if (pattern.getInputSequence().length() == 1) {
				pattern.setEndPoint(pattern.getPointByKey(pattern.getInputSequence()));
			}
			if (pattern.getInputSequence().length() != 0) {
				pattern.setStartPoint(pattern.getEndPoint());
				pattern.setEndPoint(currentX, currentY);
				drawPathSegment();
			}
		}
	}

	@Override
	public void onDraw(Canvas c) {
		// Paints into the surface rather than the passed canvas, and returns early when the
		// surface is not ready and lockCanvas gives null.
		if (holder == null) {
			return;
		}
		canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		// 先清空画布
		canvas.drawColor(canvasColor, PorterDuff.Mode.CLEAR);
		paint.setAntiAlias(true);
		drawPattern();
		holder.unlockCanvasAndPost(canvas);
	}

	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public boolean getIsEnable() {
		return this.isEnable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled does not consume the gesture.
		if(!isEnable) {
			return false;
		}
		// The previous copy is recycled before a new one is obtained, so only one copied event is
		// held at a time.
		if (lastEvent != null) {
			lastEvent.recycle();
		}
		lastEvent = MotionEvent.obtain(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下事件
			listener.onUnlock();
			// A press reports onUnlock, then selects the cell near the press point and requests a
			// redraw.
			downX = (int) event.getX();
			downY = (int) event.getY();
			// 判断当前的触摸对应的成员.
			pattern.selectNear(downX, downY);

			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			// 移动事件，根据进来的坐标获得当前的状态
			currentX = (int) event.getX();
			currentY = (int) event.getY();

			// PatternGrid receives both the previous and the current point, and the current point
			// then becomes the previous one for the next move; no invalidate is called here, only
			// onRefresh.
			pattern.updateSelection(currentX, currentY, downX, downY);
			listener.onRefresh();
			downX = currentX;
			downY = currentY;
			break;

		case MotionEvent.ACTION_UP:
			// 抬起事件
			if (pattern.getInputSequence().length() > 0) {
				listener.onHide();
				listener.onDelete();
			}
			break;
		}
		
		
		// Consuming every event while enabled keeps move and lift events arriving after the press.
		return true;
	}

	public void setPatternCodeViewListener(ListItemCallback listen) {
		this.listener = listen;
	}
	
	public int getCanvasColor() {
		return canvasColor;
	}
	
	public int getOuterCircleColor() {
		return outerCircleColor;
	}
	
	public int getInnnerCircleColor() {
		return innerCircleColor;
	}
	
	public void setInnnerCircleChosenColor(int color) {
		this.innerCircleChosenColor = color;
	}
	
	public void setOuterCircleChosenColor(int color) {
		this.outerCircleChosenColor = color;
	}
	
	public int getInnnerCircleChosenColor() {
		return this.innerCircleChosenColor;
	}
	
	public int getPathColorRight() {
		return this.pathColorRight;
	}
	
	public int getPathColorFault() {
		return this.pathColorFault;
	}
	
	public String getInputPatternCode() {
		return pattern.getInputSequence();
	}
	
	public void setPatternCode(String code) {
		// Blank or whitespace-only codes are ignored and leave the stored password unchanged.
		if(code.trim().length() != 0) {
			pattern.setOriginalPassword(code);
		}
	}
	
	public void setFlag(String code) {
		// Marks each key's cell as selected: key k ('1' to '9') maps to ((k-1) % 3, (k-1) / 3), so
		// '8' gives (1, 2); other characters are not checked.
		for(int i=0; i<code.length(); i++) {
			pattern.setCellSelected((code.charAt(i) - '1') % 3,(code.charAt(i) - '1') / 3,
					true);
		}
	}
	
	public void setInputPatternCode(String code) {
		// Setting the sequence and the cell flags together lets a saved pattern be drawn as if it
		// had been entered.
		pattern.setInputSequence(code);
		setFlag(code);
	}
	
	public String getPatternCode() {
		return pattern.getOriginalPassword();
	}
	
	public void setIsRight(boolean flag) {
		this.isRight = flag;
	}
	
	public void reset() {
		// Restores the colours, the right state and the input, but does not redraw.
		canvasColor = defaultCanvasColor;
		outerCircleChosenColor = defaultOuterCircleChosenColor;
		outerCircleColor = defaultOuterCircleColor;
		innerCircleColor = defaultInnerCircleColor;
		innerCircleChosenColor = defaultInnerCircleChosenColor;
		pathColorRight = defaultPathColor;
		pathColorFault = defaultWrongColor;
		isRight = true;
		pattern.clearInput();
	}
	
	public void notifyPatternError() {
		// Errors are reported to the listener as onSwipe(1).
		listener.onSwipe(1);
	}
}
