/*
 * A LinearLayout whose background is a ShadowDrawable built from styled attributes: fill colour,
 * corner radius, elevation, maximum elevation, shadow offset and shadow start and end colours.
 * applyShadow rebuilds the drawable and re-derives the view padding whenever one of these shadow
 * properties changes. Padding on each side is the drawable's shadow padding plus the content
 * padding; the shadow part is dropped on sides whose add-padding flag is false. When click
 * animation is on and elevation exceeds 2, touches animate the elevation down to 2 and back
 * through setElevation, which again calls applyShadow.
 */
package com.jalnero.fasttopost.widget.shadowlayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.jalnero.fasttopost.R;

/**
 *
 * @effect  自定义阴影布局
 *
 */

public class ShadowLayout extends LinearLayout {

    /**
     * Per-side content padding in pixels, kept apart from the shadow's own padding so applyShadow
     * can add the two together.
     */
    private final Rect shadowPadding = new Rect();
    //背景颜色
    private ColorStateList shadowColor;
    //圆角
    private float cornerRadius;
    //偏移，依赖根视图
    private float shadowElevation;
    //退彼阴影后最大高度
    private float maxShadowElevation;
    //外边距
    private int defaultPadding;
    //各个方向填充
    private boolean addLeftPadding = true;
    private boolean addTopPadding = true;
    private boolean addRightPadding = true;
    private boolean addBottomPadding = true;

    //偏移
    private float shadowOffset;
    //阴影起始颜色
    private int startColor;
    //阴影终止颜色
    private int endColor;

    //是否有点击动画
    private boolean showClickAnimation = true;

    /**
     * Kept for the setters, which rebuild the drawable after construction.
     */
    private Context context ;

    public ShadowLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        this.context = context ;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);

        //是否有颜色属性
        if (attributes.hasValue(R.styleable.ShadowLayout_sl_backgroundColor)) {
            shadowColor = attributes.getColorStateList(R.styleable.ShadowLayout_sl_backgroundColor);
        } else {
            //如何没有
            TypedArray a = getContext().obtainStyledAttributes(themeBackgroundAttr);
            int themeBackgroundColor = a.getColor(0, 0);
            a.recycle();
            float[] hsv = new float[3];
            //色相、饱和度、明度（Hue, Saturation, Value）
            Color.colorToHSV(themeBackgroundColor, hsv);
            // With no explicit colour, the theme's colorBackground picks the fill. An HSV value
            // above 0.5 (white has 1.0) selects the light card colour; otherwise the dark one is
            // used.
            shadowColor = ColorStateList.valueOf(hsv[2] > 0.5F ?
                    getResources().getColor(R.color.cardview_light_background) :
                    getResources().getColor(R.color.cardview_dark_background));
        }
        cornerRadius = attributes.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, 0);
        shadowElevation = attributes.getDimension(R.styleable.ShadowLayout_sl_elevation, 0);
        maxShadowElevation = attributes.getDimension(R.styleable.ShadowLayout_sl_maxElevation, 0);
        // The single content padding is only a default; any per-side attribute overrides it on
        // that side.
        defaultPadding = attributes.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPadding, 0);
        //阴影垫子
        shadowPadding.left = attributes.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingLeft,
                                            defaultPadding);
        shadowPadding.top = attributes.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingTop,
                                            defaultPadding);
        shadowPadding.right = attributes.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingRight,
                                            defaultPadding);
        shadowPadding.bottom = attributes.getDimensionPixelSize(R.styleable.ShadowLayout_sl_contentPaddingBottom,
                                            defaultPadding);

        //阴影起止颜色
        startColor = attributes.getColor(R.styleable.ShadowLayout_sl_colorStart, 0);
        endColor = attributes.getColor(R.styleable.ShadowLayout_sl_colorEnd, 0);


        addLeftPadding = attributes.getBoolean(R.styleable.ShadowLayout_sl_addPaddingLeft, true);
        addTopPadding = attributes.getBoolean(R.styleable.ShadowLayout_sl_addPaddingTop, true);
        addRightPadding = attributes.getBoolean(R.styleable.ShadowLayout_sl_addPaddingRight, true);
        addBottomPadding = attributes.getBoolean(R.styleable.ShadowLayout_sl_addPaddingBottom, true);

        shadowOffset = attributes.getDimension(R.styleable.ShadowLayout_sl_shadowOffset, 0F);

        //验证
        if (shadowElevation > maxShadowElevation) {
            // Keeps the maximum elevation at least as large as the elevation, so a layout that
            // sets only sl_elevation gets a shadow area sized to it.
            maxShadowElevation = shadowElevation;
        }
        attributes.recycle();
        
        // Must run after all attributes are read, because it uses the offset, colours and padding
        // flags stored above.
        applyShadow(context, shadowColor, cornerRadius, shadowElevation, maxShadowElevation);
        
    }

    private void applyShadow(Context context, ColorStateList backgroundColor,
                             float cornerRadius, float elevation, float maxElevation) {

        //作为视图的背景作用
        ShadowDrawable shadowDrawable = new ShadowDrawable(context.getResources(), backgroundColor,
                                        cornerRadius, elevation, maxElevation, startColor, endColor);

        // The offset is set before the drawable is installed and its padding is read.
        shadowDrawable.setShadowOffset(shadowOffset);
        setBackgroundDrawable(shadowDrawable);
        //阴影内边距
        shadowDrawable.setCornerPaddingEnabled(false);
        Rect backgroundPadding = new Rect();
        // Example: a shadow padding of 10 on the left and a content padding of 4 give 14 when
        // addLeftPadding is true and 4 when it is false.
        shadowDrawable.getShadowPadding(backgroundPadding);
        //设置根视图整体内外边距
        super.setPadding(addLeftPadding ? backgroundPadding.left + shadowPadding.left : shadowPadding.left,
                addTopPadding ? backgroundPadding.top + shadowPadding.top : shadowPadding.top,
                addRightPadding ? backgroundPadding.right + shadowPadding.right : shadowPadding.right,
                addBottomPadding ? backgroundPadding.bottom + shadowPadding.bottom : shadowPadding.bottom);
    }

    public int getShadowStartColor() {
        return startColor;
    }

    public void setShadowStartColor(int shadowStartColor) {
        this.startColor = shadowStartColor;
        // Each colour setter rebuilds the whole drawable and the padding.
        applyShadow(context, shadowColor, cornerRadius, shadowElevation, maxShadowElevation);
    }

    public int getShadowEndColor() {
        return endColor;
    }

    public void setShadowEndColor(int shadowEndColor) {
        this.endColor = shadowEndColor;
        applyShadow(context, shadowColor, cornerRadius, shadowElevation, maxShadowElevation);
    }

    public void setShowClickAnimation(boolean showClickAnimation){

        this.showClickAnimation = showClickAnimation ;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children receive the event first; their result matters only when no animation runs.
        boolean ret = super.dispatchTouchEvent(ev);
        //如果当前根视图高度不大于2F或关闭了点击动画，不做动画
        if (shadowElevation <= 2F || !showClickAnimation) {
            // With animation off, the children's result is returned; with animation on but
            // elevation at most 2, the event is consumed.
            if(showClickAnimation || ret){
                return true;
            }else{
                return false;
            }
        }
        switch (ev.getAction()) {
            //按下
            case MotionEvent.ACTION_DOWN:
                // ObjectAnimator drives setElevation through the "Elevation" property name, so
                // each frame rebuilds the shadow at the interpolated elevation, here from the
                // configured value down to 2 over 200 ms.
                ObjectAnimator.ofFloat(this, "Elevation", new float[]{shadowElevation, 2}).setDuration(200)
                        .start();
                break;
            //抬起
            case MotionEvent.ACTION_UP: {
                ObjectAnimator.ofFloat(this, "Elevation", new float[]{2, shadowElevation}).setDuration(200)
                        .start();
                break;
            }
            // Cancel restores the elevation like a lift does, so an interrupted press does not
            // leave the layout lowered.
            case MotionEvent.ACTION_CANCEL:
                ObjectAnimator.ofFloat(this, "Elevation", new float[]{2, shadowElevation}).setDuration(200)
                        .start();
                break;
            default:
                break;
        }
        // The animated path always consumes the gesture, so its later events keep arriving even if
        // no child handles them.
        return true;
    }

    //设置背景偏移量
    public void setShadowOffset(float shadowOffset) {
        this.shadowOffset = shadowOffset;
        applyShadow(context, shadowColor, cornerRadius, shadowElevation, maxShadowElevation);
    }

    @Override
    public void setElevation(float elevation) {
        // Only the maximum is raised, keeping the shadow area big enough for the new value.
        // shadowElevation keeps its configured value, which the touch animation returns to.
        if (elevation > maxShadowElevation) {
            maxShadowElevation = elevation;
        }
        applyShadow(context, shadowColor, cornerRadius, elevation, maxShadowElevation);
    }

    /**
     * Used in initAttributes; static initialisation makes it available before any constructor
     * runs.
     */
    private static final int[] themeBackgroundAttr = new int[]{android.R.attr.colorBackground};

    static {

        // Runs once when the class loads, before any constructor. It installs into
        // ShadowDrawable's static slot a painter that draws rounded rectangles with
        // Canvas.drawRoundRect, shared by every ShadowLayout.
        ShadowDrawable.roundRectPainter = new ShadowDrawable.RoundRectPainter() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                //画圆角矩形
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        };
    }
}
