/*
 * A surface view that draws a 3x3 pattern grid and the gesture path over the window, leaving point
 * geometry and hit-testing to PatternCodeModel. Touch events feed the model (down, move) and fire
 * listener callbacks. onDraw locks the surface canvas and clears it, then draws each circle in
 * chosen or unchosen colours and the path between consecutive digits of the input code. It also
 * draws a live segment to the finger while moving. getHW must run after layout: it scales the dp
 * sizes to the view and initialises the model once. The listener must be set before the surface is
 * created or touched, because its callbacks are called without a null check.
 */
package com.baidu.privacy.privacy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.privacy.R;

/**
 * 图案密码键盘(1-9组成的密码格式)
 */
public class PatternCodeView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Public, so callers can query or change the model directly; the view reads point positions
	 * and the input code from it on every draw.
	 */
	public PatternCodeModel patternModel =  new PatternCodeModel();       // 处理图案逻辑的model
	private SurfaceHolder surfaceHolder;                                  // 用于surfaceView的 holder
	private Canvas canvas = new Canvas();                                 // 用于绘制各个图形的画布
	/**
	 * Kept so drawPattern can tell whether a move is in progress and draw the trailing segment.
	 */
	private MotionEvent lastEvent;                                        // 最后的touch事件
	/**
	 * Used without a null check in surfaceCreated, onTouchEvent and notifyPatternComplete.
	 */
	private PatternCodeListener listener;								  // 图案键盘的监听器

	private Paint paint = new Paint();                                    // 图案键盘的画笔
	// 以下参数单位都为dp
	private float baseSize = 282;                                         // 基准大小
	/**
	 * Grid height and width in dp; getHW converts them to pixels and scales them into the model's
	 * size and the view's layout size.
	 */
	private float gridSizeA = 282;                                        // 键盘高度
	private float gridSizeB = 282;                                        // 键盘宽度
	
	private float circleRadiusOuter = 36;                                 // 圆外环的半径长度
	private float circleRadiusInner = 6;                                  // 圆内环的半径长度
	private float circleStrokeInner = 6;                                  // 圆内环的宽度
	private float strokeWidth = 1;
	/**
	 * Touch radius in dp, scaled in getHW before it reaches the model.
	 */
	private float touchRadius = 104;
	/**
	 * Multiplied by the scale in place on each getHW call; only the values present at the first
	 * call reach the model.
	 */
	private float circleSizeX = 37;
	private float circleSizeY = 37;
	
	private int gridCount = 4;
	// 图案键盘的色值设置
	private final int backgroundColor = getResources().getColor(
			R.color.patterncodeview_background);
	/**
	 * Default colours read from resources when the view is constructed; resetPattern copies them
	 * back into the mutable fields below.
	 */
	private final int outerCircleChosenColor = getResources().getColor(
			R.color.patterncodeview_outercirclecolor_chosen);
	private final int outerCircleColor = getResources().getColor(
			R.color.patterncodeview_outercirclecolor_unchosen);
	private final int innerCircleColor = getResources().getColor(
			R.color.patterncodeview_innercirclecolor_unchosen);
	private final int innerCircleChosenColor = getResources().getColor(
			R.color.patterncodeview_innercirclecolor_chosen);
	private final int pathColor = getResources().getColor(
			R.color.patterncodeview_path);
	private final int wrongColor = getResources().getColor(
			R.color.patterncodeview_wrong);
	private final int innerCircleChosenWrongColor = getResources().getColor(
			R.color.patterncodeview_innercirclecolor_chosen_wrong);
	private final int outerCircleChosenWrongColor = getResources().getColor(
			R.color.patterncodeview_outercirclecolor_chosen_wrong);
	/**
	 * Mutable colours changed by the setters; the wrong-state circle colours are always read from
	 * the final fields above, so the setters don't affect them.
	 */
	private int canvasColor = backgroundColor;                            // 背景色
	private int chosenOuterColor = outerCircleChosenColor;                // 外环选中色
	private int unchosenOuterColor = outerCircleColor;                    // 外环未选中色
	private int unchosenInnerColor = innerCircleColor;                    // 内环未选中色
	private int chosenInnerColor = innerCircleChosenColor;                // 内环选中色
	private int pathColorRight = pathColor;                               // 手势线条色
	private int pathColorFault = wrongColor;                              // 错误手势线条色
	/**
	 * Chooses between the normal and wrong colour sets for circles and path.
	 */
	private boolean isRight = true;                                       // 输入的手势密码是否正确
	/**
	 * Ensures the model is initialised and the layout resized only on the first getHW call.
	 */
	private boolean sizeComputed = false;
	private boolean isEnable = true;

	public PatternCodeView(Context context) {
		super(context);
		super.setZOrderOnTop(true);                                       // 将画布放置在窗体的最顶端
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);                                  // addCallback后surfaceCreated等方法才会被调用
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);                 // 设置Surface为透明
	}

	/**
	 * Constructor used when the view is inflated; it repeats the same surface setup.
	 */
	public PatternCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setZOrderOnTop(true);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		setWillNotDraw(false);                                            // 允许调用onDraw
		// Tells the listener that the surface exists, which is when drawing can begin.
		listener.onSurfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 37 dp at
		// density 1.5 gives 55.5 + 0.5 = 56.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * 设置控件的大小(只设置宽和高)
	 * @param l 高
	 * @param w 宽
	 */
	private void setLayoutSize(int l, int w){
		ViewGroup.LayoutParams lp;
        // Needs the view to have layout params already, so it only works once the view is attached
        // to a parent.
        lp = getLayoutParams();
        lp.height = l;
        lp.width = w;
        setLayoutParams(lp);
	}
	
	/**
	 * 通过不同机型屏幕尺寸的大小设置手势键盘的大小
	 */
	public void getHW(){
		double hScale ;
		double wScale ;
		double scale;                                                     // 所有图形应该应用的缩放率
		int baseSizeA;                                                    // 所有尺寸在应用缩放率后的尺寸大小
		int baseSizeB;                                                    // 对于正方体,baseSizeA和baseSizeB是一致的
		int drawCircleRadiusOuter;
		int drawCircleRadiusInner;
		int drawTouchRadius;
		// The scale is the smaller of the height and width ratios, capped at 1 so the grid only
		// shrinks. At density 2 the base is 564 px; a 500 x 600 view gives 0.887 and 0.887 is the
		// smaller, so the grid becomes 564 x 0.887 ≈ 500 px.
		hScale = (double)getHeight() / (double)dpToPx(getContext(), baseSize);
		wScale = (double)getWidth() / (double)dpToPx(getContext(), baseSize);
		if (hScale > wScale)
			scale = wScale;
		else
			scale = hScale;
		if (scale > 1)
			scale = 1;
		baseSizeA = (int) (dpToPx(getContext(), gridSizeA) * scale);
		baseSizeB = (int) (dpToPx(getContext(), gridSizeB) * scale);
		drawCircleRadiusOuter = (int) (dpToPx(getContext(), circleRadiusOuter) * scale);
		drawCircleRadiusInner = (int) (dpToPx(getContext(), circleRadiusInner) * scale);
		drawTouchRadius = (int) (dpToPx(getContext(), touchRadius) * scale);
		circleSizeX *= scale;
		circleSizeY *= scale;
		if (!sizeComputed) {
			patternModel.init(baseSizeA, baseSizeB,
					drawCircleRadiusOuter, drawCircleRadiusInner,
					drawTouchRadius, dpToPx(getContext(), circleSizeX), dpToPx(getContext(), circleSizeY));
			setLayoutSize(baseSizeA, baseSizeB);
			sizeComputed = true;
		}
	}

	/**
	 * 绘制路径中的一段(起点到终点)
	 */
	private void drawPathSegment() {

		canvas.drawLine(patternModel.getStartPoint().x, patternModel.getStartPoint().y,
				patternModel.getEndPoint().x, patternModel.getEndPoint().y, paint);
	}

	// 画点(圆),画线
	public void drawPattern() {
		// i is the column and j the row, as used by getColumnX(i) and getRowY(j); setFlag maps
		// digit d to column (d-1)%3, row (d-1)/3.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (patternModel.isChosen(i, j)) {
                    paint.setColor(isRight ? chosenOuterColor
							: outerCircleChosenWrongColor);
					paint.setStyle(Style.STROKE);
					paint.setStrokeWidth(dpToPx(getContext(), strokeWidth));
					canvas.drawCircle(patternModel.getColumnX(i),
							patternModel.getRowY(j), patternModel.getOuterRadius(), paint);
					paint.setStyle(Style.FILL);
					paint.setColor(isRight ? chosenInnerColor
							: innerCircleChosenWrongColor);
					canvas.drawCircle(patternModel.getColumnX(i),
							patternModel.getRowY(j), patternModel.getInnerRadius(), paint);
				} else { // 没有被选中到pattern中的圆圈,外环,内环均为未选中色
                    paint.setColor(unchosenOuterColor);
					paint.setStyle(Style.STROKE);
					paint.setStrokeWidth(dpToPx(getContext(), strokeWidth));
					
					canvas.drawCircle(patternModel.getColumnX(i),
							patternModel.getRowY(j), patternModel.getOuterRadius(), paint);
					paint.setStyle(Style.FILL);
					paint.setColor(unchosenInnerColor);
					canvas.drawCircle(patternModel.getColumnX(i),
							patternModel.getRowY(j), patternModel.getInnerRadius(), paint);
				}
			}
		}
		// The path is as wide as the inner circle radius.
		paint.setColor(isRight ? pathColorRight : pathColorFault);		//手势路径的色值
		paint.setStrokeWidth(patternModel.getInnerRadius());			//手势路径的宽度
		// Each pair of neighbouring digits becomes one segment: "153" draws 1 to 5, then 5 to 3.
		for (int k = 1; k < patternModel.getInputCode().length(); k++) {
			final String firstNum = patternModel.getInputCode().substring(k - 1,
					k);
			final String secondNum = patternModel.getInputCode().substring(k,
					k + 1);
			patternModel.setStartPoint(patternModel.getPoint(firstNum));
			patternModel.setEndPoint(patternModel.getPoint(secondNum));
			drawPathSegment();                                            // 已经选中的手势路径
		}
		// The trailing segment is drawn only while the last event is a move.
		if (null != lastEvent) {
			if (MotionEvent.ACTION_MOVE == lastEvent.getAction()) {
				// 正在发生move事件
                if (patternModel.getInputCode().length() == 1) {
					// 只选中了一个点时,以该点作为终点
					patternModel.setEndPoint(patternModel.getPoint(patternModel.getInputCode()
								.substring(0, 1)));
				}
				if (patternModel.getInputCode().length() != 0) {
					// 从最后选中的点画线到当前触摸位置
					patternModel.setStartPoint(patternModel.getEndPoint());
					patternModel.setCurrentPosition(currentX, currentY);
					drawPathSegment();
				}
			}
		}
	}
	
	/**
	 * currentX/currentY hold the latest move position; downX/downY hold the previous one and move
	 * forward after each move, so the model always receives consecutive positions.
	 */
	private int currentX;
	private int currentY;
	private int downX;
	private int downY;
	
	/**
	 * 执行surfaceView的绘图操作
	 */
	public void onDraw(Canvas canvas) {
		// The canvas argument is ignored: drawing goes to the surface canvas, and it is skipped
		// when lockCanvas returns null.
		if (surfaceHolder != null) {
			this.canvas = surfaceHolder.lockCanvas();
			if (this.canvas != null) {
				// CLEAR mode erases the surface to transparent whatever colour is passed.
				this.canvas.drawColor(canvasColor, PorterDuff.Mode.CLEAR);
				paint.setAntiAlias(true);	//消除锯齿
				drawPattern();
				surfaceHolder.unlockCanvasAndPost(this.canvas);
			}
		}
	}

	/**
	 * 图案键盘是否允许可点击
	 * @param isEnable 是否可点击
	 */
	public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * 获取图案键盘是否允许可点击的状态
	 */
	public boolean getIsEnable() {
		return this.isEnable;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view doesn't consume the event and leaves lastEvent unchanged.
		if (!isEnable) {
			return false;
		}
		lastEvent = event;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			listener.onPatternStart();
			downX = (int) event.getX();
			downY = (int) event.getY();

			patternModel.onTouchDown(downX, downY);

			// Only the down event calls invalidate here.
			invalidate();

			break;
		case MotionEvent.ACTION_UP:
			// A release with nothing selected fires no callback; otherwise onPatternEntered runs
			// before onPatternFinished.
			if (patternModel.getInputCode().length() > 0) {

				listener.onPatternEntered();
				listener.onPatternFinished();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = (int) event.getX();
			currentY = (int) event.getY();

			patternModel.onTouchMove(currentX, currentY, downX, downY);
			listener.onPatternMove();
			downX = currentX;
			downY = currentY;
			break;
		default:
			break;
		}
		// Consuming the down event keeps the following move and up events of the gesture coming to
		// this view.
		return true;
	}

	/**
	 * 设置图案键盘的监听器
	 * 
	 * @param listener 监听器
	 */
	public void setPatternCodeViewListener(PatternCodeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 获取画布的背景色
	 */
	public int getCanvasColor() {
		return canvasColor;
	}

	/**
	 * 获取外环未选中色
	 */
	public int getOuterCircleColor() {
		return unchosenOuterColor;
	}

	/**
	 * 获取内环未选中色
	 */
	public int getInnnerCircleColor() {
		return unchosenInnerColor;
	}

	/**
	 * 设置内环选中色
	 * 
	 * @param chosenInnnerColor 内环选中色
	 */
	public void setInnnerCircleChosenColor(int chosenInnnerColor) {
		this.chosenInnerColor = chosenInnnerColor;
	}

	/**
	 * 设置外环选中色
	 * 
	 * @param chosenOuterColor 外环选中色
	 */

	public void setOuterCircleChosenColor(int chosenOuterColor) {
		this.chosenOuterColor = chosenOuterColor;
	}

	/**
	 * 获取内环选中色
	 */
	public int getInnnerCircleChosenColor() {
		return chosenInnerColor;
	}

	/**
	 * 获取正确时的线条色
	 */
	public int getPathColorRight() {
		return pathColorRight;
	}

	/**
	 * 获取不正确时的线条色
	 */
	public int getPathColorFault() {
		return pathColorFault;
	}
	
	/**
	 * 获取输入的图案字符串
	 */
	public String getInputPatternCode() {
		return patternModel.getInputCode();
	}

	/**
	 * 设置图案密码
	 * 
	 * @param patternCode 图案密码
	 */
	public void setPatternCode(String patternCode) {
		// A blank pattern is ignored and leaves the stored one unchanged.
		if (patternCode.trim().length() == 0) {
			return;
		}
		patternModel.setPatternCode(patternCode);
	}
	
	public void setFlag(String mPatternCode) {
		// Expects digits 1 to 9: '6' marks column 2, row 1.
		for (int i = 0; i < mPatternCode.length(); ++i) {
			patternModel.setChosen(
					(mPatternCode.charAt(i) - '1') % 3,
					(mPatternCode.charAt(i) - '1') / 3, true);
		}
	}

	/**
	 * 设置输入的图案值
	 * 
	 * @param inputPatternCode 输入的图案值
	 */
	public void setInputPatternCode(String inputPatternCode) {
		// Stores the code and marks its points as chosen, so the next draw shows them.
		patternModel.setInputCode(inputPatternCode);
		setFlag(inputPatternCode);
	}

	/**
	 * 获取图案密码
	 */
	public String getPatternCode() {
		return patternModel.getPatternCode();
	}

	/**
	 * 设置密码是否匹配正确
	 * 
	 * @param isRight 是否正确
	 */
	public void setIsRight(boolean isRight) {
		this.isRight = isRight;
	}

	/**
	 * 重置所有的手势密码
	 */
	public void resetPattern() {
		// Restores all colours and the right state, then clears the model's selection and input.
		canvasColor = backgroundColor;
		chosenOuterColor = outerCircleChosenColor;
		unchosenOuterColor = outerCircleColor;
		unchosenInnerColor = innerCircleColor;
		chosenInnerColor = innerCircleChosenColor;
		pathColorRight = pathColor;
		pathColorFault = wrongColor;
		isRight = true;
		patternModel.reset();
	}
	
	public void notifyPatternComplete(){
		// Reports event 1 to the listener.
		listener.onPatternEvent(1);
	}
}
