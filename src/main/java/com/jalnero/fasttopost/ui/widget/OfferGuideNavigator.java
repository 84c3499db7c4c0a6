/*
 * Draws a page indicator: a gray rounded bar across the view with an orange rounded segment one
 * page long on top of it, both on the line y = stroke width. onMeasure sets the page length by
 * splitting the exact width among the pages given to setCount. onPageScrolled slides the segment
 * by page position plus the interpolated scroll fraction, then redraws. The count must be set
 * before layout, because the split happens only while measuring.
 */
package com.jalnero.fasttopost.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.jalnero.fasttopost.util.APKUtil;

public class OfferGuideNavigator extends View {
    private float mStrokeWidth;
    private float mStartOffset;
    /**
     * Length of the moving segment in pixels; written by onMeasure in exact-width mode and by
     * setNavigateWidth.
     */
    private int navigateWidth;
    private int navigateColor;
    private int navCount;
    private Paint bgPaint;
    private Paint navPaint;
    private int backgorundColor;
    private int mOffsetLocation;
    private Interpolator mInterpolator=new LinearInterpolator();
    public OfferGuideNavigator(Context context) {
        super(context);
        init();
    }

    public OfferGuideNavigator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfferGuideNavigator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        mStrokeWidth= APKUtil.dip2px(getContext(),5);
        backgorundColor= Color.rgb(230,230,230);
        navigateColor=Color.rgb(245,164,35);
        // A round cap reaches half the stroke past each line end, so both lines are inset by this
        // much to keep the caps inside the view.
        mStartOffset=mStrokeWidth/ 2;
        mOffsetLocation=(int)mStartOffset;

        bgPaint=new Paint();
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setStrokeWidth(mStrokeWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(backgorundColor);
        navPaint=new Paint();
        navPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        navPaint.setStrokeWidth(mStrokeWidth);
        navPaint.setStrokeCap(Paint.Cap.ROUND);
        navPaint.setAntiAlias(true);
        navPaint.setColor(navigateColor);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = 0;
        int mHeight = 0;
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthModel == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
            // Subtracting one stroke leaves half a stroke for each end cap, and max guards against
            // a zero count. Example: width 305, stroke 5 and three pages give 100 pixels per page.
            navigateWidth=(int) ((widthSize-mStrokeWidth )/ Math.max(1,navCount));
        } else if (widthModel == MeasureSpec.AT_MOST || widthSize == 0) {
            mWidth = (int) (navigateWidth * navCount + getPaddingLeft() + getPaddingRight()+mStrokeWidth);
        }

        if (heightModel == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heightModel == MeasureSpec.AT_MOST || heightModel == MeasureSpec.UNSPECIFIED) {
            // Twice the stroke fits a line drawn at y = stroke, since its thickness is centered on
            // that y.
            mHeight = (int) (getPaddingTop() + getPaddingBottom()+2*mStrokeWidth);
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawNavigationBackground(canvas);
        drawNavigator(canvas);

    }

    private void drawNavigationBackground(Canvas canvas) {
        canvas.drawLine(mStartOffset,mStrokeWidth,getMeasuredWidth()-mStartOffset,mStrokeWidth,bgPaint);
    }
    private void drawNavigator(Canvas canvas)
    {
        canvas.drawLine(mOffsetLocation,mStrokeWidth,mOffsetLocation+navigateWidth,mStrokeWidth,navPaint);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Example: page length 100, stroke 5, position 1 and offset 0.5 with the linear
        // interpolator give (int)102.5 = 102 plus 50, so the segment spans 152 to 252. Negative
        // positions are clamped to the first page.
        mOffsetLocation=(int)(navigateWidth*Math.max(0,position)+mStartOffset)+
                (int)(navigateWidth*mInterpolator.getInterpolation(positionOffset));

        invalidate();

    }

    public void setmStrokeWidth(float mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        mStartOffset=mStrokeWidth/ 2;
        bgPaint.setStrokeWidth(mStrokeWidth);
        navPaint.setStrokeWidth(mStrokeWidth);
        // Layout is requested because the measured height and the page length both depend on the
        // stroke. The segment keeps its old offset until the next scroll callback.
        requestLayout();
        invalidate();
    }
    public void setNavigateWidth(int navigateWidth)
    {
        this.navigateWidth=navigateWidth;
        invalidate();
    }
    public void setBackgorundColor(int backgorundColor)
    {
        this.backgorundColor=backgorundColor;
        bgPaint.setColor(backgorundColor);
        invalidate();
    }
    public void setNavigateColor(int navigateColor)
    {
        this.navigateColor=navigateColor;
        navPaint.setColor(navigateColor);
        invalidate();
    }
    public void setmInterpolator(Interpolator mInterpolator) {
        this.mInterpolator = mInterpolator;
        invalidate();
    }
    public void setCount(int count)
    {  this.navCount=count;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageSelected(int position) {

    }
}
