/*
 * A verification-code button that, once started, counts down once per second on a Handler, showing
 * the remaining seconds while disabled and returning to an enabled re-send state when the count
 * reaches zero. sendVerifyCode starts the countDown task, which reposts itself and shares
 * mCountTime with resetCounter. removeRunable stops the ticks but does not restore the button's
 * look.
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
class CountdownButton : TextView {

    /**
     * 主Handler
     */
    private val mHandler: Handler = Handler()

    /**
     * 计时时间
     */
    private var mCountTime = 60

    /**
     * Only this AttributeSet constructor exists, so the view must be created with attributes, as
     * layout inflation does. The background property setter needs API 16, hence the plain-color
     * fallback.
     */
    constructor(mContext: Context, attrSet: AttributeSet) : super(mContext, attrSet) {
        this.text = "获取验证码"
        this.setTextColor(ContextCompat.getColor(mContext, R.color.color_main))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.background = ContextCompat.getDrawable(App.instance, R.drawable.shape_countdown)
        } else {
            this.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.color_main))
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode() {
        // Even with a zero delay, the first tick runs on a later pass of the handler's looper, not
        // inside this call.
        mHandler.postDelayed(countDown, 0)
    }

    /**
     * 删除Runnable
     */
    fun removeRunable() {
        // Nothing is reset here, so the button stays disabled and keeps its last countdown text.
        mHandler.removeCallbacks(countDown)
    }

    /**
     * 重置计时器
     *
     * @param text 可选的按钮文字，为空时显示默认文字
     */
    fun resetCounter(vararg text: String) {
        this@CountdownButton.isEnabled = true
        // Only the first argument is used. No argument or an empty string gives the default
        // re-send text.
        if (text.isEmpty() || "" == text[0]) {
            this@CountdownButton.text = "重新发送"
        } else {
            this@CountdownButton.text = text[0]
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this@CountdownButton.background = ContextCompat.getDrawable(App.instance, R.drawable.shape_countdown_gray)
        } else {
            this@CountdownButton.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.color_main))
        }
        this@CountdownButton.setTextColor(ContextCompat.getColor(App.instance, R.color.text_666))
        // Restores the start value that the next countDown run reads.
        mCountTime = 60
    }

    /**
     * 倒计时任务，每秒执行一次
     */
    private val countDown: Runnable = object : Runnable {
        override fun run() {
            this@CountdownButton.text = "重新发送(" + mCountTime.toString() + "s)"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this@CountdownButton.background = ContextCompat.getDrawable(context, R.drawable.shape_countdown_gray)
            } else {
                this@CountdownButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
            this@CountdownButton.setTextColor(ContextCompat.getColor(context, R.color.text_999))
            this@CountdownButton.isEnabled = false
            // Starting from 60, the ticks show 60 down to 1 and each reposts. The tick at 0 comes
            // about 60 seconds after the first and calls resetCounter, which overwrites the text
            // set above.
            if (mCountTime > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                resetCounter()
            }
            mCountTime--
        }
    }
}
