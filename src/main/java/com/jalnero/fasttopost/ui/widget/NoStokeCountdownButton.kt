/*
 * A verification-code button that counts down once per second on a Handler, disabling itself and
 * showing the remaining seconds until the count reaches zero, then re-enabling with re-send text.
 * sendVerifyCode starts the self-reposting countDown task, resetCounter restores the enabled look
 * and count, and removeRunable only stops further ticks. Both the idle and counting states use the
 * same stroke background drawable.
 */
package com.jalnero.fasttopost.ui.widget

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R

/**
 * 倒数计时按钮
 */
class NoStokeCountdownButton : TextView {

    /**
     * 主Handler
     */
    private val mHandler: Handler = Handler()

    /**
     * 计时时间
     */
    private var mCountTime = 60

    /**
     * The view can only be built with an AttributeSet, as in layout inflation. Below API 16 the
     * background property setter is unavailable, so a plain color is set instead.
     */
    constructor(mContext: Context, attrSet: AttributeSet) : super(mContext, attrSet) {
        this.text = "获取验证码"
        this.setTextColor(ContextCompat.getColor(mContext, R.color.color_main))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.background = ContextCompat.getDrawable(App.instance, R.drawable.shape_countdown_stoke)
        } else {
            this.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.color_main))
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode() {
        // A zero delay still defers the first tick to a later pass of the handler's looper.
        mHandler.postDelayed(countDown, 0)
    }

    /**
     * 删除Runnable
     */
    fun removeRunable() {
        // Leaves the button disabled with its current countdown text and count.
        mHandler.removeCallbacks(countDown)
    }

    /**
     * 重置计时器
     *
     * @param text 可选的按钮文字，为空时显示默认文字
     */
    fun resetCounter(vararg text: String) {
        this@NoStokeCountdownButton.isEnabled = true
        // Only the first vararg value is read. When it is missing or empty, the default re-send
        // text is shown.
        if (text.isEmpty() || "" == text[0]) {
            this@NoStokeCountdownButton.text = "重新发送"
        } else {
            this@NoStokeCountdownButton.text = text[0]
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this@NoStokeCountdownButton.background = ContextCompat.getDrawable(App.instance, R.drawable.shape_countdown_stoke)
        } else {
            this@NoStokeCountdownButton.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.color_main))
        }
        this@NoStokeCountdownButton.setTextColor(ContextCompat.getColor(App.instance, R.color.text_666))
        mCountTime = 60
    }

    /**
     * 倒计时任务，每秒执行一次
     */
    private val countDown: Runnable = object : Runnable {
        override fun run() {
            // The text is the remaining seconds followed by "s)". For example, with 42 left the
            // text reads "42s)".
            this@NoStokeCountdownButton.text = mCountTime.toString() + "s)"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Keeps the same stroke drawable as the idle state, so text color and the disabled
                // flag are what mark the countdown.
                this@NoStokeCountdownButton.background =
                        ContextCompat.getDrawable(context, R.drawable.shape_countdown_stoke)
            } else {
                this@NoStokeCountdownButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            this@NoStokeCountdownButton.setTextColor(ContextCompat.getColor(context, R.color.text_999))
            this@NoStokeCountdownButton.isEnabled = false
            // Counts 60, 59, … 1 each repost after 1000 ms. At 0 the tick calls resetCounter
            // instead, which replaces the text just set.
            if (mCountTime > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                resetCounter()
            }
            mCountTime--
        }
    }
}
