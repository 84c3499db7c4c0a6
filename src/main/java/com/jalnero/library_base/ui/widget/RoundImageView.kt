/*
 * Draws a bitmap drawable as a centred circle with up to two concentric ring borders; any other
 * drawable gets only the default ImageView drawing. The init block sets up a stroke paint and
 * reads thickness and colours from XML attributes. On each draw, onDraw picks the image radius
 * from which border colours differ from white, draws the rings through drawCircleBorder, then
 * crops and scales a copy of the bitmap through getCroppedRoundBitmap and draws it last. A colour
 * equal to white is treated as unset, so a white border is never drawn.
 */
package com.jalnero.library_base.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.jalnero.library_base.R

/**
 * 可以设置边界颜色和宽度的圆形图像
 * 如果未设置颜色属性，则不绘制对应的边界
 * 属性1：border_thickness = "xxxdp"
 * 属性2：border_outside_color = "#xxxxxx"
 * 属性3：border_inside_color = "#xxxxxx"
 */
@SuppressLint("AppCompatCustomView")
class RoundImageView(val mContext : Context?,attrs: AttributeSet? = null, defStyle:Int = 0) : AppCompatImageView(mContext, attrs, defStyle) {

    private var paint: Paint? = null
    /**
     * Set from the view size on the first draw where they are zero, and not changed on later
     * draws.
     */
    private var defaultWidth:Int = 0
    private var defaultHeight:Int = 0
    /**
     * In pixels; used both to shrink the image radius and as the ring stroke width.
     */
    private var borderThickness:Int = 0
    private var borderOutsideColor:Int = 0
    private var borderInsideColor:Int = 0
    //默认颜色
    private var defaultColor = Color.WHITE


    init {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.isFilterBitmap = true
        paint?.isDither = true
        // Stroke style makes drawCircleBorder draw rings rather than filled discs.
        paint?.style = Paint.Style.STROKE
        setCustomAttributes(attrs)
    }

    //获取自定义属性
    @SuppressLint("Recycle")
    private fun setCustomAttributes(attrs: AttributeSet?) {
        // With a null context the array is null and the values fall back to 0 thickness and white,
        // which means no borders.
        val a = mContext?.obtainStyledAttributes(attrs, R.styleable.roundedimageview)
        borderThickness = a?.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness,0) ?: 0
        borderOutsideColor = a?.getColor(R.styleable.roundedimageview_border_outside_color,defaultColor) ?: defaultColor
        borderInsideColor = a?.getColor(R.styleable.roundedimageview_border_inside_color,defaultColor) ?: defaultColor
    }

    //重绘
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        // Only drawables not drawn round below get the default drawing.
        if (drawable !is BitmapDrawable) super.onDraw(canvas)
        //如果图片不存在则直接返回
        if(drawable == null){
            return
        }
        //如果视图的宽和高等于0则直接返回
        if(width == 0 || height == 0){
            return
        }
        //如果是9Patch
        if(drawable !is BitmapDrawable){
            // Nine-patch, vector, color and other non-bitmap drawables get only the default drawing.
            return
        }
        this.measure(0,0)
        //得到图像
        val bitmap = (drawable as BitmapDrawable).bitmap
        // An ARGB_8888 copy is made on every draw, before the radius is known.
        val b: Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true)
        defaultWidth = if (defaultWidth == 0) width else defaultWidth
        defaultHeight = if (defaultHeight == 0)height else defaultHeight
        //绘制边界
        var radius: Int
        if (borderInsideColor != defaultColor && borderOutsideColor != defaultColor){
            //如果有两种不同的颜色，半径
            val spaceWidth = if (defaultWidth < defaultHeight) defaultWidth else defaultHeight
            // Example: view 100x80, thickness 5 gives spaceWidth 80 and radius 30; the inner ring
            // is centred at 32 and spans about 29.5 to 34.5, and the outer ring is centred at 37
            // and spans 34.5 to 39.5, both inside the 40 limit.
            radius = spaceWidth / 2 - 2 * borderThickness
            drawCircleBorder(canvas,(radius + borderThickness / 2),borderInsideColor)
            drawCircleBorder(canvas,(radius + borderThickness + borderThickness / 2),borderOutsideColor)
        }else if(borderInsideColor != defaultColor && borderOutsideColor == defaultColor){
            val spaceWidth = if (defaultWidth < defaultHeight) defaultWidth else defaultHeight
            // Example: with the same 80 side and thickness 5, the radius is 35 and the single ring
            // is centred at 37.
            radius = spaceWidth / 2 - borderThickness
            drawCircleBorder(canvas,(radius + borderThickness / 2),borderInsideColor)
        }else if(borderInsideColor == defaultColor && borderOutsideColor != defaultColor){
            val spaceWidth = if (defaultWidth < defaultHeight) defaultWidth else defaultHeight
            radius = spaceWidth / 2 - borderThickness
            drawCircleBorder(canvas,(radius + borderThickness / 2),borderOutsideColor)
        }else{
            //如果没有颜色，则选择更小的一个作为半径比较
            val spaceWidth = if (defaultWidth < defaultHeight) defaultWidth else defaultHeight
            radius = spaceWidth / 2
        }

        //绘制图像
        // A border as thick as the view leaves no room for the image.
        if (radius <= 0) return
        // The image is drawn after the borders, so it covers the half pixel where the inner ring
        // overlaps its edge.
        val img = getCroppedRoundBitmap(b,radius)
        // Offsets centre the circle: for 100x80 with radius 30, the image is drawn at (20, 10).
        canvas?.drawBitmap(img,(defaultWidth/2 - radius).toFloat(),(defaultHeight/2 - radius).toFloat(),null)
    }

    //设置正方形图像并转换为圆形图像
    private fun getCroppedRoundBitmap(bmp:Bitmap,radius:Int):Bitmap{
        var scaledSrcBmp: Bitmap? = bmp
        val diameter = radius * 2
        val bmpWidth = bmp.width
        val bmpHeight = bmp.height
        //截取中间的正方形部分
        if (bmpHeight > bmpWidth){
            // Example: a 200x300 bitmap is cut to 200x200 starting 50 pixels down, which keeps the
            // vertical centre.
            scaledSrcBmp = Bitmap.createBitmap(bmp,0,(bmpHeight - bmpWidth)/2,bmpWidth,bmpWidth)
        }else if (bmpHeight < bmpWidth){
            scaledSrcBmp = Bitmap.createBitmap(bmp,(bmpWidth - bmpHeight)/2,0,bmpHeight,bmpHeight)
        }
        //缩放至直径大小
        if (scaledSrcBmp == null || scaledSrcBmp.width != diameter || scaledSrcBmp.height != diameter){
            // Scaling is skipped only when the square already matches the diameter.
            scaledSrcBmp = Bitmap.createScaledBitmap(scaledSrcBmp,diameter,diameter,true)
        }
        val output = Bitmap.createBitmap(scaledSrcBmp?.width ?: 0,scaledSrcBmp?.height ?: 0,Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val rect = Rect(0,0,scaledSrcBmp?.width ?: 0,scaledSrcBmp?.height ?: 0)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        // Clears the output to transparent so everything outside the circle stays see-through.
        canvas.drawARGB(0,0,0,0)
        canvas.drawCircle(((scaledSrcBmp?.width ?: 0)/2).toFloat(),((scaledSrcBmp?.height ?: 0)/2).toFloat(),((scaledSrcBmp?.width ?: 0)/2).toFloat(),paint)
        // SRC_IN keeps the bitmap's pixels only where the opaque circle was just painted.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(scaledSrcBmp,rect,rect,paint)
        return output
    }

    //绘制边界
    private fun drawCircleBorder(canvas: Canvas?,radius:Int,color:Int){
        // One shared paint is reused, so the colour and width are set again before each ring.
        paint?.color = color
        //设置画笔的宽度
        paint?.strokeWidth = borderThickness.toFloat()
        canvas?.drawCircle(defaultWidth / 2f,defaultHeight / 2f,radius.toFloat(),paint)
    }
}
