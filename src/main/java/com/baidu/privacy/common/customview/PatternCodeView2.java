/*
 * Draws a 3×3 pattern-lock grid on a transparent, top-most SurfaceView and turns touches into a
 * digit sequence held by the public PatternGrid model. Touch down selects the nearest cell, each
 * move extends the selection along the finger's path, and lifting ends the input. Each stage
 * reports to the ListItemCallback, which must be set before the surface is created or touched.
 * onDraw locks the surface canvas, clears it and redraws every cell plus the lines joining
 * consecutive digits. getHW must run once the view has a size so the grid geometry is scaled.
 * isRight and the color setters choose the palette until reset.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.privacy.R;
import com.baidu.privacy.pattern.ListItemCallback;
import com.baidu.privacy.pattern.PatternGrid;

//  图案密码绘图View，参数设置以dp为单位，实际使用时可根据几何等比缩放，原值（以dp为单位）：
//circleAreaDp  282
//gridSizeDp    282
//outerRadiusDp 36
//innerRadiusDp 6
//lineOffsetDp  6
//strokeWidthDp 1
//pathOffsetDp  104
//touchRadiusX  37
//touchRadiusY  37
//要缩放请将以上9个参数同时等比缩放
public class PatternCodeView2 extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Supplies the canvas drawn on in onDraw; the canvas field is replaced by each lockCanvas
	 * result.
	 */
	private SurfaceHolder surfaceHolder;
	private Canvas canvas = new Canvas();
	private Paint  paint  = new Paint(); 
    private ListItemCallback listener; 
    
	// 3*3九宫格内九个点是否有变化的模型根据坐标取点
	public PatternGrid model = new PatternGrid(); 
    /**
     * Private copy of the latest touch event; drawPattern reads its action to decide whether to
     * draw a line to the finger.
     */
    private MotionEvent lastEvent;
    /**
     * Latest finger position during a move, used as the loose end of the trailing line.
     */
    private int currentX;
	private int currentY;
	/**
	 * Previous touch position. It is passed to updateSelection together with the current one and
	 * then advanced.
	 */
	private int downX;
	private int downY;
	
	private float baseSizeDp = 282; //以dp为单位,View的设计大小，当View实际尺寸小于设计大小，就会把所有变量按比例缩小;缩放比例最大为1，即不会放大显示
	
	private float circleAreaDp = 282;   //以dp为单位
	private float gridSizeDp = 282;     //以dp为单位
	private float outerRadiusDp = 36;   //以dp为单位
	private float innerRadiusDp = 6;    //以dp为单位
	private float lineOffsetDp = 6;     //以dp为单位
	private float strokeWidthDp = 1;    //以dp为单位
	private float pathOffsetDp = 104;   // 以dp为单位
	/**
	 * Rescaled in place by getHW on every call, unlike the other dp values.
	 */
	private float touchRadiusX = 37;    // 以dp为单位
	private float touchRadiusY = 37;    // 以dp为单位
	private int mode = 4;               // 九个点的绘制模式
	
	/**
	 * Fixed palette from resources. The mutable copies below start from these values, and reset
	 * restores them.
	 */
	private final int backgroundColor = getResources().getColor(R.color.patterncodeview_background2);
	private final int outerChosenColor = getResources().getColor(R.color.patterncodeview_outercirclecolor_chosen2);
	private final int outerUnchosenColor = getResources().getColor(R.color.patterncodeview_outercirclecolor_unchosen2);
	private final int innerUnchosenColor = getResources().getColor(R.color.patterncodeview_innercirclecolor_unchosen2);
	private final int innerChosenColor = getResources().getColor(R.color.patterncodeview_innercirclecolor_chosen2);
	private final int pathColor = getResources().getColor(R.color.patterncodeview_path2);
	private final int wrongColor = getResources().getColor(R.color.patterncodeview_wrong2);
	private final int innerChosenWrongColor = getResources().getColor(R.color.patterncodeview_innercirclecolor_chosen_wrong2);
	private final int outerChosenWrongColor = getResources().getColor(R.color.patterncodeview_outercirclecolor_chosen_wrong2);	
	
	private int canvasColor = backgroundColor;
	private int outerCircleChosenColor = outerChosenColor;
	private int outerCircleColor = outerUnchosenColor;
	private int innerCircleColor = innerUnchosenColor;
	private int innerCircleChosenColor = innerChosenColor;
	private int pathColorRight = pathColor;
	private int pathColorFault = wrongColor;
	
	private boolean isRight = true;
	private boolean sizeApplied = false; // 记录View的大小默认布置方案是否已经被采用过，如果已经被采用了就不允许做修改
	private boolean enabled = true;
	
	public PatternCodeView2(Context context) {
		super(context);
		//把surfaceview放在最顶端，再把它设置成透明的
        super.setZOrderOnTop(true); 
		
	 	// Registering the callback makes surfaceCreated fire, which enables drawing and calls
	 	// onSelect.
	 	surfaceHolder = this.getHolder();
	 	surfaceHolder.addCallback(this);
	 	surfaceHolder.setFormat(PixelFormat.TRANSPARENT);//创建一个透明的窗口
	}

	public PatternCodeView2(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        //把surfaceview放在最顶端  
        super.setZOrderOnTop(true);   
	 	surfaceHolder = this.getHolder();
	 	surfaceHolder.addCallback(this);
	 	surfaceHolder.setFormat(PixelFormat.TRANSPARENT);//创建一个透明的窗口
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// SurfaceView skips onDraw by default; clearing this flag lets invalidate reach onDraw.
		this.setWillNotDraw(false);
		listener.onSelect();
	}	
	
	/**
	 * Adds 0.5 before truncating, to round to the nearest pixel. For example, 6 dp at density 2.75
	 * is 16.5 + 0.5, which gives 17 px.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Height takes circleArea and width takes gridSize. getLayoutParams must be non-null here.
	 */
	private void applyLayoutSize(int circleArea, int gridSize) {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = circleArea;
		lp.width = gridSize;
		this.setLayoutParams(lp);
	}
	
	// 计算各个绘图参数，这里主要是对输入参数做一个和View实际尺寸缩放的算法
	public void getHW() {
		// The scale is the smaller of height and width divided by the 282 dp design size, capped
		// at 1 so the grid only shrinks. At density 2 the base is 564 px. A 423×600 view then
		// gives a ratio of 0.75, so circleArea is 423 px and outerRadius is 72 × 0.75 = 54 px.
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		double ratioH = 0;
		double ratioW = 0;
		double ratio = 0;
		double maxRatio = 1;
		
		ratioH = (double)viewHeight/(double)dpToPx(getContext(), baseSizeDp);
		ratioW = (double)viewWidth/(double)dpToPx(getContext(), baseSizeDp);
		
		ratio = (ratioH > ratioW ? ratioW : ratioH);
		ratio = (ratio > maxRatio ? maxRatio : ratio);
		
		int circleArea = (int) (dpToPx(getContext(), circleAreaDp)*ratio);
		int gridSize = (int) (dpToPx(getContext(), gridSizeDp)*ratio);
		int outerRadius = (int) (dpToPx(getContext(), outerRadiusDp) *ratio);
		int innerRadius = (int) (dpToPx(getContext(), innerRadiusDp)*ratio);
		int pathOffset = (int) (dpToPx(getContext(), pathOffsetDp)*ratio);
		
		touchRadiusX = (float) (touchRadiusX*ratio);
		touchRadiusY = (float) (touchRadiusY*ratio);
		
		// Only the first call initialises the grid and resizes the view. Later calls still rescale
		// the touch radii, but those values no longer reach the model.
		if(!sizeApplied) {			
			model.initGrid(circleArea,  gridSize, 
					 outerRadius, innerRadius, 
					 pathOffset, dpToPx(getContext(), touchRadiusX), dpToPx(getContext(), touchRadiusY));
			
			applyLayoutSize(circleArea,  gridSize);          //根据数据以像素为单位重新配置View的尺寸
			
			sizeApplied = true;
		}
	}

	/**
	 * Draws from the model's start point to its end point, so callers must set both first.
	 */
	private void drawConnector() {
			canvas.drawLine(model.getStartPoint().x,
					model.getStartPoint().y, model.getEndPoint().x,
					model.getEndPoint().y, paint);		
	}
    
	// 画出整个九宫格图的数据层面的算法
	public void drawPattern() {
		// 每次都重新画出所有点的当前状态，然后把所有已连接的线段按状态再画一遍
		
		//3*3 Grid
		for (int iX = 0; iX < 3; iX++) {
			for (int iY = 0; iY < 3; iY++) {
				// Selected cells use the chosen colors, or the wrong-state ones when isRight is
				// false. Every cell gets a stroked ring of the model's touch radius and a filled
				// dot of its line width.
				if (model.isCellSelected(iX, iY)) {			
					paint.setColor(isRight ? outerCircleChosenColor : outerChosenWrongColor);//如果是被选中的则画上外框(选中、错误两种状态都需要改变颜色)
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(dpToPx(getContext(), strokeWidthDp));//设定画线宽度
				
					canvas.drawCircle(model.getXCoord(iX), model.getYCoord(iY),
							model.getTouchRadius(), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(isRight ?  innerCircleChosenColor : innerChosenWrongColor);
					canvas.drawCircle(model.getXCoord(iX), model.getYCoord(iY), model.getLineWidth(), paint);
				}
				else {
					paint.setColor(outerCircleColor);//画常规的圈
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(dpToPx(getContext(), strokeWidthDp));//设定画线宽度
					canvas.drawCircle(model.getXCoord(iX), model.getYCoord(iY),
							model.getTouchRadius(), paint);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(innerCircleColor);
					canvas.drawCircle(model.getXCoord(iX), model.getYCoord(iY), model.getLineWidth(), paint);
				}
			}
		}						
		
		//画所有线段
		paint.setColor(isRight? pathColorRight : pathColorFault);
		// The path width equals the inner dot radius taken from the model.
		paint.setStrokeWidth(model.getLineWidth());   
		// Each adjacent pair of digits is one segment: "1235" draws 1–2, 2–3 and 3–5, and leaves
		// the end point at the last digit.
		for (int iChar = 1; iChar < model.getInputSequence().length(); iChar++) {
			String strOnePre = model.getInputSequence().substring(iChar -1, iChar);  //前一个数字作为连线起点
			String strOneNext = model.getInputSequence().substring(iChar, iChar + 1); //当前数字作为连线终点
			model.setStartPoint(model.getPointByKey(strOnePre));
			model.setEndPoint(model.getPointByKey(strOneNext));
			drawConnector();			
		}
		
		// During a drag, one more segment runs from the last selected point to the finger.
		if (lastEvent != null
				&& lastEvent.getAction() == MotionEvent.ACTION_MOVE) {
			// With a single digit the loop above never ran. With more digits, the end point
			// already holds the last one.
			if (model.getInputSequence().length() == 1) {
				model.setEndPoint(model.getPointByKey(model.getInputSequence()));  //处理起始点的端点问题        处理了第一个数字
			}
			if (model.getInputSequence().length() != 0) {             //初始化输入还没有数字时不进行下一轮操作，否则进行一次默认连线绘制处理会有个不定值的初始连线
				model.setStartPoint(model.getEndPoint());
				model.setEndPoint(currentX, currentY);
				drawConnector();
			}

		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (surfaceHolder != null) {
			// The canvas argument is not drawn on; drawing goes to the surface's locked canvas,
			// which is null while the surface is not ready.
			this.canvas = surfaceHolder.lockCanvas();
			if(this.canvas != null){
				// CLEAR mode wipes every pixel to transparent whatever canvasColor is, so only
				// this frame's strokes show.
				this.canvas.drawColor(canvasColor,PorterDuff.Mode.CLEAR);
				paint.setAntiAlias(true);
				this.drawPattern();
				surfaceHolder.unlockCanvasAndPost(this.canvas);
			}
		}
	}
	
	public void setIsEnable(boolean isEnable){
		enabled = isEnable;
	}
	
	public boolean getIsEnable(){		
		return enabled;
	}
	
	// surfaceview的touch事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		  if(enabled)
		  {
			// The previous copy is recycled before it is replaced, so only one retained event
			// exists at a time.
			if (lastEvent != null) {
				lastEvent.recycle();
			}
			lastEvent = MotionEvent.obtain(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				// Lifting with nothing entered sends no callbacks.
				if(model.getInputSequence().length() > 0) {
					listener.onHide();
					listener.onDelete();
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				// Each gesture starts with onUnlock, before the first cell is picked.
				listener.onUnlock();
				downX = (int) event.getX();                    
				downY = (int) event.getY();
				model.selectNear(downX, downY);    
				invalidate();                               //请求重绘
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				currentX = (int) event.getX();
				currentY = (int) event.getY();
				model.updateSelection(currentX, currentY, downX, downY);   //根据移动修改选择
				// Redraw during a move is left to this callback; unlike on down, invalidate is not
				// called here.
				listener.onRefresh();                                                //处理继续画点和线
				// Each later move then passes this move's position as its starting point.
				downX = currentX;
				downY = currentY;
				break;
			}
			default:
				break;
			}
		}
		else {
			// Returning false on a down leaves the whole gesture to other views.
			return false;
		}
		return true;
   }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	public void setPatternCodeViewListener(ListItemCallback li){
		listener = li;
	}
	
	public int getCanvasColor(){
		return canvasColor;
	}
	
	public int getOuterCircleColor(){
		return outerCircleColor;
	}
	
	public int getInnnerCircleColor(){
		return innerCircleColor;
	}
	
	public void setInnnerCircleChosenColor(int color){
		innerCircleChosenColor  = color;
	}
	
	public void setOuterCircleChosenColor(int color){
		outerCircleChosenColor = color;
	}
	
	public int getInnnerCircleChosenColor(){
		return innerCircleChosenColor;
	}
		
	public int getPathColorRight(){
		return pathColorRight;		
	}
	
	public int getPathColorFault(){		
		return pathColorFault;
	}
	
	public String getInputPatternCode(){		
		return model.getInputSequence();
	}
	
	public void setPatternCode(String str){		
		// Blank or whitespace-only codes are ignored. The value is stored untrimmed.
		if (str.trim().length() != 0) 
			model.setOriginalPassword(str);
	}
	
	public void setFlag(String str){
		// Maps digit characters to cells. '1' (code 49) is column 0, row 0. '6' is index 5, so
		// column 2, row 1. '9' is column 2, row 2. Cells are only set here, never cleared.
		for(int i=0; i<str.length(); i++) 
			model.setCellSelected((str.charAt(i)-49)%3, (str.charAt(i)-49)/3, true);
	}
	
	public void setInputPatternCode(String str){
		model.setInputSequence(str);
		setFlag(str);
	}
	
	public String getPatternCode(){		
		return model.getOriginalPassword();
	}
	
	/**
	 * Picks between normal and wrong colors on the next draw; it does not redraw by itself.
	 */
	public void setIsRight(boolean flag){
		isRight = flag;
	}

	/**
	 * Restores every mutable color and isRight and clears the model's input; a redraw still has to
	 * be requested.
	 */
	public void reset() {
		canvasColor = backgroundColor;
		outerCircleChosenColor = outerChosenColor; 
		outerCircleColor = outerUnchosenColor;
		innerCircleColor = innerUnchosenColor;
		innerCircleChosenColor = innerChosenColor;
		pathColorRight = pathColor; 
		pathColorFault = wrongColor;
		isRight = true;
		model.clearInput();
	}
	
	/**
	 * Reports the error to the listener as onSwipe(1); the view itself does not change.
	 */
	public void reportError() {
		listener.onSwipe(1);
	}
}
