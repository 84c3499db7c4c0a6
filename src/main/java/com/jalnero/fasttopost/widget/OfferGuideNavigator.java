/*
 * Draws a tab-style indicator: a grey rounded track across the full width and an orange rounded
 * segment, one page wide, that slides along it as a pager scrolls. A host forwards pager
 * callbacks, and onPageScrolled converts the page index and fractional offset into indicatorX. The
 * segment width comes from onMeasure under an exact width (width minus one stroke, split over
 * count) or from setNavigateWidth. Both lines are drawn at y = strokeWidth with round caps, so
 * half a stroke is reserved at each horizontal end.
 */
package com.jalnero.fasttopost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.jalnero.fasttopost.util.APKUtil;

/**
 *
 * @effect  导航指示器
 *
 */
public class OfferGuideNavigator extends View {

    //画笔  画底部和背景
    private Paint trackPaint, progressPaint;
    /**
     * halfStroke is cached because round caps extend each line half a stroke past its endpoints.
     */
    private float strokeWidth, halfStroke;
    private int navigateWidth, backgroundColor, navigateColor;
    /**
     * indicatorX is the left x of the moving segment in pixels.
     */
    private int count, indicatorX;
    /**
     * Maps the page offset in 0..1 to the fraction of a segment moved; linear by default.
     */
    private Interpolator interpolator = new LinearInterpolator();


    public OfferGuideNavigator(Context context) {
        super(context);
        initPaints();
    }

    public OfferGuideNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public OfferGuideNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        // 5 dp converted to pixels, so the bar keeps the same physical thickness across screen
        // densities.
        strokeWidth = APKUtil.dip2px(getContext(), 5);
        backgroundColor = Color.rgb(230, 230, 230);
        navigateColor = Color.rgb(245, 164, 35);
        halfStroke = strokeWidth / 2F;
        // Starts half a stroke in, so the first segment's rounded cap is not clipped at the left
        // edge.
        indicatorX = (int) halfStroke;
        //底部
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(backgroundColor);
        //指示
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(navigateColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec) ;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec) ;
        int valWidth = MeasureSpec.getSize(widthMeasureSpec);
        int valHeight = MeasureSpec.getSize(heightMeasureSpec);

        //得到宽高
        if(modeWidth == MeasureSpec.EXACTLY){
            // Example: an exact width of 305 px, a 5 px stroke and count 3 give 100 px segments.
            // Math.max keeps a count of 0 from dividing by zero.
            navigateWidth = (int) ((valWidth - strokeWidth) / Math.max(1, count));
        }else if(modeWidth == MeasureSpec.AT_MOST || valWidth == 0){
            // The wrap-content width is built the other way round: segment width times count, plus
            // padding, plus one stroke for the two half caps.
            valWidth = (int) (navigateWidth * count + getPaddingLeft() + getPaddingRight() + strokeWidth);
        }else{
            valWidth = 0;
        }
        if(modeHeight == MeasureSpec.EXACTLY){
            valHeight = valHeight;
        }else if(modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED){
            // Twice the stroke plus vertical padding leaves room for a line centred at y =
            // strokeWidth.
            valHeight = (int) (strokeWidth * 2 + getPaddingBottom() + getPaddingTop());
        }else{
            valHeight = 0;
        }

        setMeasuredDimension(valWidth, valHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawTrack(canvas);
        drawIndicator(canvas);

    }


    //画底部指示条
    private void drawTrack(Canvas canvas){

        // The track runs from half a stroke to the width minus half a stroke, so both round caps
        // stay inside the view.
        canvas.drawLine(halfStroke, strokeWidth, getMeasuredWidth() - halfStroke, strokeWidth,
                trackPaint
                );

    }

    //画指示器，随着viewpager进行移动，绘制在上方
    private void drawIndicator(Canvas canvas){

        // Drawn after the track so that it overlaps it.
        canvas.drawLine(indicatorX, strokeWidth, indicatorX + navigateWidth, strokeWidth, progressPaint);
    }

    //随viewpager的移动变化更新指示器位置
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Example with 100 px segments and a 2.5 px half stroke: page 1 at offset 0.5 gives 102 +
        // 50 = 152. Negative positions are clamped to 0.
        indicatorX = (int) (navigateWidth * Math.max(0, position) + halfStroke) +
                (int) (navigateWidth * interpolator.getInterpolation(positionOffset));

        // Uses invalidate rather than postInvalidate, so this must be called on the UI thread.
        invalidate();

    }

    public void onPageSelected(int position) {
        //暂时未实现
    }

    public void onPageScrollStateChanged(int state) {
        //暂时未实现
    }

    //设置参数和对应的view界面更新方法
    //设置指示器的大小
    public void setmStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        halfStroke = strokeWidth / 2F;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        // Requests layout because the wrap-content size depends on the stroke; an exact-width
        // measure also recomputes navigateWidth with the new stroke.
        requestLayout();
        invalidate();
    }
    //设置轨迹，每一个占的宽度
    public void setNavigateWidth(int navigateWidth) {
        // Overwritten by onMeasure whenever the width is exact.
        this.navigateWidth = navigateWidth;
        invalidate();
    }
    //设置底期颜色
    public void setBackgorundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        trackPaint.setColor(backgroundColor);
        invalidate();
    }
    //设置指示条颜色
    public void setNavigateColor(int navigateColor) {
        this.navigateColor = navigateColor;
        progressPaint.setColor(navigateColor);
        invalidate();
    }
    //设置指示条移动方式
    public void setmInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }
    //宗总数，更好的计算指示条的位置大小
    public void setCount(int count) {
        // The segment width is derived from count during measurement, so under an exact width a
        // change takes effect at the next layout pass.
        this.count = count;
        invalidate();
    }
}
