/*
 * Custom view that draws a half-circle pie of items from a PieItemProvider and reports the sector
 * the user releases on. layoutPie turns the adapter's items into RotatedBitmapSource sectors with
 * start and end angles. It also sizes and places the pie from the side and gravity flags, and
 * pre-renders the unselected pie into backBitmap. onDraw copies that bitmap into offscreenBitmap,
 * overlays the selected sector, clears the center hole and draws the result at drawBounds. Touch
 * handlers convert the pointer to an angle and distance from origin, pick a sector with
 * findItemIndex, and on release call the ItemSelectListener.
 */
package com.media.FormaTV;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class PieMenu extends View {
	private static final int DEFAULT_RADIUS_DP = 120;
	private static final int DEFAULT_INNER_RADIUS_DP = 35;
    private static final int DEFAULT_WIDTH = 240;
    private static final int DEFAULT_HEIGHT = 240;
    private static final PieDirection DEFAULT_SIDE = PieDirection.RIGHT;
    /**
     * Marker returned by findItemIndex when no sector matches.
     */
    private static final int NO_INDEX = Integer.MIN_VALUE;
	private static final double TWO_PI = 2*Math.PI;
	/**
	 * Id of the pointer followed across move and pointer-up events; Integer.MIN_VALUE after
	 * release.
	 */
	private int activePointerId;
	/**
	 * Last touch angle in radians, in [0, 2π), counted counterclockwise from the positive x axis
	 * with y pointing up; NaN after release.
	 */
	private double angle;
	private ItemSelectListener listener;
	/**
	 * Pie center in view coordinates, which is center shifted by the gravity offset; touch math
	 * uses this while drawing uses center.
	 */
	private PointF origin;
	/**
	 * Radians per sector, π divided by the item count.
	 */
	private double angleStep;
	private int gravityFlags;
	private int maxBitmapHeight;
	private int maxBitmapWidth;
	/**
	 * Radius plus half the diagonal of the largest item bitmap.
	 */
	private int outerRadius;
	private int itemCount;
	private int textHeight;
	private int textWidth;
	private int innerRadius;
	private int radius;
	/**
	 * Pre-rendered unselected pie, rebuilt on every layoutPie.
	 */
	private Bitmap backBitmap;
	/**
	 * Scratch bitmap that onDraw composes each frame before drawing it to the view.
	 */
	private Bitmap offscreenBitmap;
	private String hintText;
	/**
	 * Degrees per sector, 180 divided by the item count; e.g. 4 items give 45.
	 */
	private float sweepAngle;
	private PieDirection gravity;
	private PieItemProvider adapter;
	private Paint clearPaint;
	private Paint textPaint;
	private Paint strokePaint;
	/**
	 * Pie center in bitmap coordinates, placed on the bounds edge that matches the side.
	 */
	private PointF center;
	private PointF touchPoint;
	private RectF clipBounds;
	private RectF drawBounds;
	private RectF innerBounds;
	private RectF outerBounds;
	private RectF pieBounds;
	private RotatedBitmapSource[] items;
	private RotatedBitmapSource selectedItem;
	
	/**
	 * Returns the index of the item whose sector contains the given angle, or NO_INDEX if there is none.
	 */
	private int findItemIndex(double angle){
		boolean legacy = AppUtils.legacyMode;
		// Only angles that PieDirection.containsAngle accepts for the current side are tested
		// against items.
		if(PieDirection.containsAngle(gravity, angle)){
			double sin = Math.sin(angle);
			double cos = Math.cos(angle);
			for(int i=0;i<this.itemCount;++i){
				RotatedBitmapSource source = this.items[i];
				double startSin = source.getSinAngle();
				double endSin = source.getSinOffset();
				double startCos = source.getCosAngle();
				double endCos = source.getCosOffset();
				// A sector matches when the angle's sine and cosine each lie between that sector's
				// start and end values. The first match wins, so an angle on a shared boundary
				// goes to the lower index.
				double minSin = Math.min(startSin, endSin);
				double maxSin = Math.max(startSin, endSin);
				double minCos = Math.min(startCos, endCos);
				double maxCos = Math.max(startCos, endCos);
				int firstChecked = sin>minSin?1:(sin==minSin?0:-1);
				if(legacy)
					return firstChecked;
				if(firstChecked>=0 && sin<=maxSin && cos>=minCos && cos<=maxCos)
					return i;
			}
		}		
		return NO_INDEX;
	}
	private void handleDrag(float x, float y) {
		touchPoint.set(x,y);
		// The y difference is reversed because screen y grows downward, and adding 2π before the
		// modulo maps atan2's result into [0, 2π); e.g. a point straight above origin gives π/2.
		angle= (TWO_PI + Math.atan2(origin.y-touchPoint.y, touchPoint.x-origin.x)) % (TWO_PI);
		// Distance from origin; only the ring between innerRadius and radius can select an item.
		double dist = Math.sqrt(Math.pow(Math.abs(origin.x-touchPoint.x),2)+Math.pow(Math.abs(origin.y-touchPoint.y),2));
		
		if(dist<=radius && dist>=innerRadius){
			int index = findItemIndex(angle);
			selectedItem = (index!=NO_INDEX)?items[index]:null;
			if(AppUtils.legacyMode)
				selectedItem = null;
		}else{
			selectedItem = null;
		}
		// Redraw so onDraw shows or removes the highlight for the new selection.
		invalidate();
	}
	private void handleRelease(float x, float y) {
		touchPoint.set(x,y);
		angle= (TWO_PI + Math.atan2(origin.y-touchPoint.y, touchPoint.x-origin.x)) % (TWO_PI);
		double dist = Math.sqrt(Math.pow(Math.abs(origin.x-touchPoint.x),2)+Math.pow(Math.abs(origin.y-touchPoint.y),2));
		
		if(dist<=radius && dist>=innerRadius){
			int index = findItemIndex(angle);
			selectedItem = index!=NO_INDEX?items[index]:null;
			// The listener fires only for a release inside the ring that lands on a sector, and
			// gets the item with its index.
			if(listener!= null && selectedItem!=null)
				listener.onItemSelected(selectedItem, index);
			if(AppUtils.legacyMode)
				selectedItem = null;
		}else{
			selectedItem = null;
		}
		// Resets tracking state. selectedItem is cleared whatever was hit, so the highlight
		// disappears after every release. touchPoint is nulled here and recreated only by
		// handlePress, so handleDrag relies on a press coming first.
		activePointerId=Integer.MIN_VALUE;
		touchPoint = null;
		angle=Double.NaN;
		selectedItem = null;
		invalidate();
	}
	private void drawCenter(Canvas canvas){
		clearPaint.setStyle(Paint.Style.FILL);
		// The CLEAR xfermode punches a transparent hole of innerRadius. Starting at 270° and
		// sweeping 180° clockwise covers the right half.
		canvas.drawArc(innerBounds, 270, 180, true, clearPaint);
	}
	private void drawItems(Canvas canvas){
		boolean legacy = AppUtils.legacyMode;
		if(itemCount>0){
			// Fills the right half-disc of outerBounds with textPaint's current color as a
			// background, then paints each sector over it in its kind color.
			canvas.drawArc(outerBounds, 270f, 180f, true, textPaint);
			// The sector start is floored and the sweep is rounded up plus one degree, so each
			// sector reaches past the next one's start.
			int strokeWidth = (int) Math.ceil(sweepAngle)+1;
			for(int i=0;i<this.itemCount;++i){
				RotatedBitmapSource item = items[i];
				textPaint.setColor(item.getKind());
				int left = (int) Math.floor(item.getStartDegrees());
				canvas.drawArc(outerBounds, left, strokeWidth, true, textPaint);
				// The icon sits at the sector's middle angle, half a step below getAngle because
				// sectors run clockwise from their start. Its distance is midway between the inner
				// and outer radius; e.g. radius 120 and innerRadius 35 give 120 - 42 = 78.
				double angle = item.getAngle()-angleStep*.5;
				
				int iconRadius = radius-(radius-innerRadius)/2;				
				// The y offset is subtracted because angles are counted with y pointing up.
				PointF point = new PointF(center.x+(float)(iconRadius*Math.cos(angle)), center.y-(float)(iconRadius*Math.sin(angle)));
				textPaint.setColor(item.getType());
				Bitmap b = item.getBitmap();				
				if(b!=null)
					canvas.drawBitmap(b, point.x-b.getWidth()/2, point.y-b.getHeight()/2,null);
				if(legacy)
					break;
			}
		}
	}
	private void drawSelectedItem(Canvas canvas){
		// Repaints the selected sector in its type color over the cached pie and draws its other
		// bitmap, using the same geometry as drawItems; callers must check that selectedItem is
		// non-null.
		int strokeWidth = (int) Math.ceil(sweepAngle)+1;
		
			textPaint.setColor(selectedItem.getType());
			int left = (int) Math.floor(selectedItem.getStartDegrees());
			canvas.drawArc(outerBounds, left, strokeWidth, true, textPaint);
			double angle = selectedItem.getAngle()-angleStep*.5;
			
			int iconRadius = radius-(radius-innerRadius)/2;			
			PointF point = new PointF(center.x+(float)(iconRadius*Math.cos(angle)), center.y-(float)(iconRadius*Math.sin(angle)));
			textPaint.setColor(selectedItem.getKind());
			Bitmap b = selectedItem.getOtherBitmap();				
			if(b!=null)
				canvas.drawBitmap(b, point.x-b.getWidth()/2, point.y-b.getHeight()/2,null);
	}
	public PieMenu(Context context){
		this(context,null);
	}
	public PieMenu(Context context, AttributeSet attrs){
		this(context,attrs,0);
	}
	public PieMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Reads innerRadius, radius, side and gravity flags from XML attributes, falling back to
		// 35dp, 120dp, RIGHT and the side's default gravity.
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.ATTR_IDS);
		
		this.innerRadius = a.getDimensionPixelSize(R.styleable.PieMenu_innerRadius, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_INNER_RADIUS_DP, getResources().getDisplayMetrics()));
		this.radius = a.getDimensionPixelSize(R.styleable.PieMenu_radius, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP, getResources().getDisplayMetrics()));
		// The side attribute is an ordinal into PieDirection.values().
		gravity = PieDirection.values()[a.getInt(R.styleable.PieMenu_side, DEFAULT_SIDE.ordinal())];
		this.gravityFlags = a.getInt(R.styleable.PieMenu_gravity, PieDirection.getDefaultGravity(gravity));
		a.recycle();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize((int) context.getResources().getDimension(R.dimen.pie_text_size));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// At this point the view has no size yet, so clipBounds covers only the padding;
		// onSizeChanged redoes the layout once a size is known.
		layoutPie();
	}
	

	public final int getGravityFlags() {
		return gravityFlags;
	}
	public void setGravityFlags(int gravityFlags) {
		// Relayout only when the flags actually change.
		if(this.gravityFlags!=gravityFlags){
			this.gravityFlags = gravityFlags;
			layoutPie();
		}
		
	}
	
	public void setAdapter(PieItemProvider provider){
		this.adapter = provider;
		// A new adapter rebuilds every sector and the cached pie bitmap.
		layoutPie();
		invalidate();
	}
	
	public void setGravity(PieDirection direction){
		if(this.gravity!=direction){
			// null falls back to RIGHT. requestLayout is needed because the side swaps the pie's
			// width and height, which changes the measured size.
			this.gravity=direction==null?DEFAULT_SIDE:direction;
			layoutPie();
			requestLayout();
		}		
	}
	
	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public final PieDirection getGravity() {
		return gravity;
	}
	public RectF getPieBounds() {
		return pieBounds;
	}
	private void layoutPie(){
		boolean legacy = AppUtils.legacyMode;
		Rect r = new Rect();
		textPaint.getTextBounds("",0,1,r);
		hintText = getResources().getString(R.string.selectVideoFile);
		textWidth = r.width();
		textHeight = r.height();
		// Without an adapter there are zero items and zero sweep, so only the center hole is ever
		// drawn.
		itemCount = (adapter!=null)?adapter.getCount():0;
		items = new RotatedBitmapSource[itemCount];
		// e.g. 3 items give 60° and π/3 radians per sector.
		sweepAngle = itemCount>0?180f/itemCount:0f;
		angleStep = itemCount>0?Math.PI/itemCount:0.0;
		maxBitmapWidth=0;
		maxBitmapHeight=0;
		
		
		double startAngle= PieDirection.getStartAngle(gravity);
		float ss = PieDirection.getStartDegrees(gravity);
		for(int i=0;i<itemCount;++i){
			// Each item spans from startAngle down to startAngle - angleStep in radians, and from
			// ss up to ss + sweepAngle in degrees. The radians decrease while the degrees increase
			// because canvas arcs run clockwise.
			RotatedBitmapSource item =new RotatedBitmapSource(adapter.getItem(i), startAngle, startAngle-angleStep, ss, ss+sweepAngle);
			items[i] = item;
			ss+=sweepAngle;
			startAngle-=angleStep;
			Bitmap b = item.getBitmap();
			if(legacy)
				break;
			// The largest size over both the normal and the selected bitmap is tracked, so the
			// bounds leave room for either icon.
			if(b!=null){				
				maxBitmapWidth = Math.max(maxBitmapWidth, b.getWidth());
				maxBitmapHeight = Math.max(maxBitmapHeight, b.getHeight());
			}
			b = item.getOtherBitmap();
			if(b!=null){
				maxBitmapWidth = Math.max(maxBitmapWidth, b.getWidth());
				maxBitmapHeight = Math.max(maxBitmapHeight, b.getHeight());
			}
		}	
		
		// e.g. radius 120 with a 30×40 bitmap gives 120 + 50/2 = 145.
		outerRadius = radius + (int) ((Math.sqrt(Math.pow(maxBitmapWidth, 2)+Math.pow(maxBitmapHeight,2)))/2d);
		
		// clipBounds is the view's content area inside the padding.
		clipBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth()-getPaddingRight(), getHeight()-getPaddingBottom());
		switch(gravity){
			case RIGHT:
				// Bounds of the half-disc. Left and right sides give a box radius+maxBitmapWidth
				// wide and twice radius+maxBitmapHeight tall, and top and bottom swap the axes;
				// e.g. radius 120 with no bitmaps on RIGHT gives 120×240.
				pieBounds = new RectF(0, 0, radius + maxBitmapWidth,(radius + maxBitmapHeight) * 2);
				if(!legacy)
					break;
			case LEFT:
				pieBounds = new RectF(0, 0, radius + maxBitmapWidth,(radius + maxBitmapHeight) * 2);
				if(!legacy)
					break;
			case TOP:
				pieBounds = new RectF(0, 0, (radius + maxBitmapWidth) * 2, radius + maxBitmapHeight);
				if(!legacy)
					break;
			case BOTTOM:
				pieBounds = new RectF(0, 0, (radius + maxBitmapWidth) * 2, radius + maxBitmapHeight);
				break;
		}
		switch(this.gravity){
			case RIGHT:
				// center is the midpoint of the bounds edge that matches the side: right, left,
				// top or bottom.
				center = new PointF(pieBounds.right, pieBounds.height()/2);
				if(!legacy)
					break;
			case LEFT:
				center = new PointF(0, pieBounds.height()/2);
				if(!legacy)
					break;
			case TOP:
				center = new PointF(pieBounds.width()/2, 0);
				if(!legacy)
					break;
			case BOTTOM:
				center = new PointF(pieBounds.width()/2, pieBounds.bottom);
				break;
		}
		origin = new PointF(center.x, center.y);
		drawBounds = new RectF(pieBounds);
		float ltx = clipBounds.left, lty=clipBounds.top;
		
		// Gravity flags shift the pie inside clipBounds, and zero flags keep it at the padding
		// corner; e.g. CENTER_HORIZONTAL with a 400-wide clip at 0 and a 120-wide pie gives ltx
		// 140.
		if(gravityFlags != 0) {
			int hGravity = gravityFlags & Gravity.HORIZONTAL_GRAVITY_MASK;
			if(hGravity == Gravity.LEFT) {
				ltx = clipBounds.left;
			} else if(hGravity == Gravity.RIGHT) {
				// pieBounds starts at 0, so its right edge equals its width.
				ltx = clipBounds.right - pieBounds.right;
			} else if(hGravity == Gravity.CENTER_HORIZONTAL) {
				ltx = clipBounds.left + (clipBounds.width() - pieBounds.width())/2;
			}
			
			int vGravity = gravityFlags & Gravity.VERTICAL_GRAVITY_MASK;
			if(vGravity == Gravity.TOP) {
				lty = clipBounds.top;
			} else if(vGravity == Gravity.BOTTOM) {
				lty = clipBounds.bottom - pieBounds.bottom;
			} else if(vGravity == Gravity.CENTER_VERTICAL) {
				lty = clipBounds.top + (clipBounds.height() - pieBounds.height())/2;
			}
		}
		// origin and drawBounds share one offset, so touch coordinates line up with where
		// offscreenBitmap is drawn.
		origin.offset(ltx, lty);
		drawBounds.offset(ltx, lty);
		
		// Inner and outer arc boxes are built around center in bitmap coordinates.
		innerBounds = new RectF(center.x-innerRadius, center.y-innerRadius, center.x+innerRadius, center.y+innerRadius);
		outerBounds = new RectF(center.x-radius, center.y-radius, center.x+radius, center.y+radius);
		backBitmap = Bitmap.createBitmap((int) pieBounds.width(), (int) pieBounds.height(),
				Bitmap.Config.ARGB_8888);		
		offscreenBitmap = Bitmap.createBitmap((int) pieBounds.width(), (int) pieBounds.height(),
				Bitmap.Config.ARGB_8888);
		Canvas offscreenCanvas = new Canvas(backBitmap);
		
		// The unselected pie is rendered once per layout; onDraw only adds the selection and the
		// hole.
		drawItems(offscreenCanvas);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.clipRect(clipBounds);
		Canvas canvas2 = new Canvas(offscreenBitmap);
		// Drawing with the CLEAR paint wipes the previous frame, so an old highlight does not
		// linger.
		canvas2.drawRect(0, 0, canvas2.getWidth(), canvas2.getHeight(), clearPaint);
		canvas2.drawBitmap(backBitmap, 0, 0, null);
		if(selectedItem!=null)
			drawSelectedItem(canvas2);
		// The hole is cleared after the selection, so it stays transparent over any highlight.
		drawCenter(canvas2);
		canvas.drawBitmap(offscreenBitmap, drawBounds.left, drawBounds.top, null);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean legacy = AppUtils.legacyMode;
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
		
		// Outside legacy mode, EXACTLY keeps the given size, AT_MOST takes the smaller of pie plus
		// padding and the limit, and UNSPECIFIED uses pie plus padding.
		switch(widthMode){
			case MeasureSpec.EXACTLY:
				if(!legacy)
					break;
			case MeasureSpec.AT_MOST:
				widthSpec = Math.min(
						getPaddingLeft()+(int)pieBounds.width()+getPaddingRight(),
						widthSpec);
				if(!legacy)
					break;
			default:
				widthSpec = getPaddingLeft()+(int)pieBounds.width()+getPaddingRight();
		}
		switch(heightMode){
			case MeasureSpec.EXACTLY:
				if(!legacy)
					break;
			case MeasureSpec.AT_MOST:
				heightSpec = Math.min(
						getPaddingTop()+(int)pieBounds.height()+getPaddingBottom(),
						heightSpec);
				if(!legacy)
					break;
			default:
				heightSpec = getPaddingTop()+(int)pieBounds.height()+getPaddingBottom();
		}
		
		setMeasuredDimension(widthSpec,heightSpec);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Relayout so clipBounds and the gravity offset follow the new size.
		layoutPie();
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean legacy = AppUtils.legacyMode;
		final int action = ev.getAction();
		// ACTION_MASK strips the pointer-index bits, so multi-pointer actions match these cases.
		switch(action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				handlePress(ev.getX(), ev.getY());
				if(!legacy)
					break;
			case MotionEvent.ACTION_MOVE:
				// Indices can change between events while ids stay fixed, so the tracked id is
				// mapped to its current index.
				int index = ev.findPointerIndex(activePointerId);
				handleDrag(ev.getX(index), ev.getY(index));
				if(!legacy)
					break;
			case MotionEvent.ACTION_POINTER_UP:
				// Index of the pointer that is leaving.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if(pointerId!=activePointerId)
					break;
				// the tracked pointer went up, continue with the remaining one
				final int newIndex = pointerIndex==0?1:0;
				// With two pointers down, the remaining one is index 1 if index 0 lifted,
				// otherwise index 0.
				activePointerId = ev.getPointerId(newIndex);					
				handleDrag(ev.getX(newIndex), ev.getY(newIndex));
				if(!legacy)
					break;
				activePointerId = Integer.MIN_VALUE;
				handleRelease(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_UP:
				activePointerId = Integer.MIN_VALUE;
				handleRelease(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
		}
		// Always returns true so the view keeps receiving the rest of the gesture.
		return true;
	}
	private void handlePress(float x, float y) {
		// A fresh touchPoint is created here, which handleDrag then reuses.
		touchPoint = new PointF(x,y);
		angle= (TWO_PI + Math.atan2(origin.y-touchPoint.y, touchPoint.x-origin.x)) % (TWO_PI);
		double dist = Math.sqrt(Math.pow(Math.abs(origin.x-touchPoint.x),2)+Math.pow(Math.abs(origin.y-touchPoint.y),2));
		if(dist<=radius && dist>=innerRadius){
			int index = findItemIndex(angle);
			selectedItem = index!=NO_INDEX?items[index]:null;
			if(AppUtils.legacyMode)
				selectedItem = null;
		}else{
			selectedItem = null;
		}
		invalidate();
	}
}
