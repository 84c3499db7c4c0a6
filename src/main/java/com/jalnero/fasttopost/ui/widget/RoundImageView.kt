/*
 * An ImageView that clips its drawing to a rectangle with curved corners of a fixed 32-pixel
 * radius. onLayout caches the view size into width and height, and onDraw reads them to build the
 * clip path before the image is drawn. No clip is applied until a layout pass has run.
 */
package com.jalnero.fasttopost.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import kotlin.jvm.JvmOverloads

/**
 * 圆角ImageView，绘制时按固定圆角裁剪
 */
@SuppressLint("AppCompatCustomView")
class RoundImageView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    internal var height = 0f
    internal var width = 0f
    private val radius = 32
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        width = getWidth().toFloat()
        height = getHeight().toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // A view whose width or height does not exceed 32 draws unclipped. For example, a 100×80
        // view gets a straight top edge from x=32 to x=68.
        if (width > radius && height > radius) {
            val path = Path()
            path.moveTo(radius.toFloat(), 0f)
            path.lineTo(width - radius, 0f)
            // Each corner is a quadratic curve with its control point at the view corner. At the
            // top-left corner its midpoint is (8, 8), nearer the corner than a circular arc's
            // (about 9.4, 9.4).
            path.quadTo(width, 0f, width, radius.toFloat())
            path.lineTo(width, height - radius)
            path.quadTo(width, height, width - radius, height)
            path.lineTo(radius.toFloat(), height)
            path.quadTo(0f, height, 0f, height - radius)
            path.lineTo(0f, radius.toFloat())
            path.quadTo(0f, 0f, radius.toFloat(), 0f)
            canvas.clipPath(path)
        }
        // The clip is set before super.onDraw so the image is drawn inside it.
        super.onDraw(canvas)
    }

    init {
        // clipPath 在硬件加速下于旧版本不受支持，改用软件绘制
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
}
