/*
 * Draws a circular progress ring: a full background circle, an arc swept clockwise from the 3
 * o'clock position in proportion to progress, and a centred whole-number percentage label.
 * Colours, ring width, inset and text size come from styled attributes and are copied into two
 * Paints at construction. Callers feed setTotalSize and setCurrentSize. The fraction
 * current/total, capped at 1, is kept in currentProgress and recomputed both in the setter and on
 * each draw. It changes only while both sizes are positive; otherwise it keeps its last value.
 */
package com.jalnero.fasttopost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jalnero.fasttopost.R;

/**
 *
 * @effect  自定义圆形进度条
 *
 */
public class CircularProgressBar extends View {

    //当前大小
    private float currentSize;
    //总大小
    private float totalSize;

    //绘制画笔
    private Paint arcPaint;
    //文本画笔
    private Paint textPaint;

    //背景色
    private int backgroundColor;
    //进度条颜色
    private int progressColor;
    //进度条宽度
    private float strokeWidth;
    //内切
    private float inset;
    //半径
    private float radius;
    //圆框大小
    private int height, width;
    //当前进度
    private float currentProgress = 0;
    //进度条文本
    private float textSize;
    //文本颜色
    private int textColor;

    private Context context;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initPaints();
    }

    public CircularProgressBar(Context context) {
        super(context);
        initAttributes(context, null);
        initPaints();
    }


    /**
     * Read once per construction; with a null AttributeSet every value falls back to its default.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        this.context = context;
        TypedArray attr = context.obtainStyledAttributes(attributeSet,
                R.styleable.CircularProgressBar);

        // Defaults are raw pixels, not dp: 36 for text and 15 for stroke.
        textSize = attr.getDimension(R.styleable.CircularProgressBar_cpb_textSize, 36);
        strokeWidth = attr.getDimension(R.styleable.CircularProgressBar_cpb_ringWidth, 15);
        backgroundColor = attr.getColor(R.styleable.CircularProgressBar_cpb_ringColor,
                ContextCompat.getColor(this.context, R.color.color_808080));
        progressColor = attr.getColor(R.styleable.CircularProgressBar_cpb_sweepColor,
                ContextCompat.getColor(this.context, R.color.colorPrimary));
        textColor = attr.getColor(R.styleable.CircularProgressBar_cpb_textColor,
                ContextCompat.getColor(this.context, R.color.white));
        // Inset moves the ring inward from the view edges; onDraw subtracts it from the radius.
        inset = attr.getDimension(R.styleable.CircularProgressBar_cpb_inset,0);

    }


    /**
     * Must run after initAttributes, because stroke width, text colour and text size are copied
     * into the paints here. arcPaint is shared by the background and the progress pass, each of
     * which sets its own colour.
     */
    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is recomputed every frame from the measured size, so a resize needs no extra
        // handling.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // The radius fits the shorter side, less the inset and half the stroke, so the stroke's
        // outer edge stays inside the view. For example, 200x150 with inset 0 and stroke 15 gives
        // 75 - 7.5 = 67.5; the result is clamped to 0 when the stroke is too wide.
        if (width > height) {
            radius = Math.max(height / 2F - inset - strokeWidth / 2F, 0F);
        }else{
            radius = Math.max(width / 2F - inset - strokeWidth / 2F, 0F);
        }

        // Order matters: the arc is painted over the background circle and the label over both.
        drawBackground(canvas);
        drawProgress(canvas);
        drawLabel(canvas);
    }

    private void drawBackground(Canvas canvas){
        arcPaint.setColor(backgroundColor);
        canvas.drawCircle(width / 2F, height / 2F, radius, arcPaint);
    }

    private void drawProgress(Canvas canvas){
        arcPaint.setColor(progressColor);
        // Example: current 30 of total 120 gives 0.25, a 90 degree sweep and the label 25%; 150 of
        // 120 is capped at 1.
        if(totalSize > 0 && currentSize > 0){
            currentProgress = Math.min(currentSize / totalSize, 1);
        }
        // The drawArc overload taking four floats exists only from API 21, so on older devices
        // only the background and label appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(width / 2F - radius, height / 2F - radius, width / 2F + radius, height / 2F + radius,
                    0F, currentProgress * 360F, false, arcPaint);
        }
    }

    private void drawLabel(Canvas canvas){
        // Truncated, not rounded, so 0.999 shows 99%.
        String text = (int)(currentProgress * 100) + "%";
        float textHeight = textSize ;
        float textWidth = textPaint.measureText(text, 0, text.length()) ;
        // The baseline sits half the text size below centre, which roughly centres the digits
        // vertically.
        canvas.drawText(text, width / 2 - textWidth / 2F, height / 2 + textHeight / 2F, textPaint);
    }

    public float getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(float currentSize) {
        this.currentSize = currentSize;
        // Snapshot of the whole percent before the update, so a redraw is requested only when the
        // shown label changes; 0.251 to 0.259 stays at 25% and skips invalidation.
        int oldProgress = (int)(currentProgress * 100);
        if(totalSize > 0 && this.currentSize > 0){
            currentProgress = Math.min(this.currentSize / totalSize, 1);
        }
        if(oldProgress != (int)(currentProgress * 100)) {
            // postInvalidate lets this setter be called from a non-UI thread.
            postInvalidate();
        }
    }

    public float getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
        // A new total always triggers a redraw; the fraction itself is recomputed at the next
        // setCurrentSize or draw.
        postInvalidate();
    }

    public float getCurrentProgress() {
        return currentProgress;
    }
}
