/*
 * Builds a random text captcha as a bitmap. The builder holds size, colours, code length and line
 * count; into draws the characters and then the noise lines, sets the bitmap on the view and
 * returns the drawn code for the caller to compare with the user's input. Each call makes a new
 * code and a new bitmap.
 */
package com.jalnero.fasttopost.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import java.util.Random

/**
 * A picture captcha drawn on the device: random characters over a few random lines.
 * `into` shows the picture and returns the code the user has to type.
 */
class Captcha private constructor() {

    enum class TYPE { CHARS }

    /**
     * Obtained through newBuilder; the defaults give a 200 by 70 picture with four characters of
     * size 40 and four lines.
     */
    class Builder internal constructor() {
        private var backgroundColor = Color.WHITE
        private var codeLength = 4
        private var lineNumber = 4
        private var fontSize = 40
        private var width = 200
        private var height = 70
        private var type = TYPE.CHARS

        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun codeLength(length: Int) = apply { codeLength = length }
        fun lineNumber(number: Int) = apply { lineNumber = number }
        fun fontSize(size: Int) = apply { fontSize = size }
        fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }
        fun type(type: TYPE) = apply { this.type = type }

        /** Draws a new code into [imageView] and returns it. */
        fun into(imageView: ImageView): String {
            val random = Random()
            val code = String(CharArray(codeLength) { CHARS[random.nextInt(CHARS.length)] })
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(backgroundColor)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = fontSize.toFloat()
            paint.isFakeBoldText = true
            // Splits the width into codeLength + 1 slots, leaving room for the jitter: with 200 px
            // and 4 characters each slot is 40 px, and character i starts at 40 × (i + 0.5) plus 0
            // to 19 px.
            val step = width.toFloat() / (codeLength + 1)
            // Centres the text vertically: with height 70 and font 40 the baseline is 55 minus
            // half the font's descent.
            val baseline = (height + fontSize) / 2f - paint.descent() / 2
            for (i in code.indices) {
                paint.color = randomColor(random)
                canvas.drawText(code[i].toString(), step * (i + 0.5f) + random.nextInt((step / 2).toInt().coerceAtLeast(1)), baseline, paint)
            }
            paint.strokeWidth = 2f
            repeat(lineNumber) {
                paint.color = randomColor(random)
                canvas.drawLine(
                    random.nextInt(width).toFloat(), random.nextInt(height).toFloat(),
                    random.nextInt(width).toFloat(), random.nextInt(height).toFloat(), paint
                )
            }
            imageView.setImageBitmap(bitmap)
            return code
        }

        /**
         * Each channel stays below 160, so the ink is always darker than a white background.
         */
        private fun randomColor(random: Random) =
            Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160))
    }

    companion object {
        /** Letters and digits, without the look-alikes 0/O, 1/I/l. */
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"

        @JvmStatic
        fun newBuilder() = Builder()
    }
}
