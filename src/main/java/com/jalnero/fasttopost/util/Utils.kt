package com.jalnero.fasttopost.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Date texts, phone-number check and the application context. Every time argument is in
 * milliseconds (callers multiply server seconds by 1000).
 */
object Utils {

    /** Mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9. */
    private val PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$")

    /** The application context, for calls made before a screen is at hand. */
    val context: Context
        get() = App.instance

    /** "2024-03-05 14:30"; null gives "". */
    fun getFormat(time: Long?): String =
        if (time == null) "" else format("yyyy-MM-dd HH:mm", time)

    /** "2024-03-05". */
    fun getFormatTime(time: Long): String = format("yyyy-MM-dd", time)

    /** "03月05日". */
    fun getFormatDate(time: Long): String = format("MM月dd日", time)

    /**
     * A time of day as hours and minutes: "09:00:00" and "09:00" both give "09:00"; text that
     * is not a time is returned as it is, and null gives "".
     */
    fun getTime(time: String?): String {
        if (time == null) return ""
        val parts = time.trim().split(":")
        return if (parts.size >= 2) "${parts[0]}:${parts[1]}" else time
    }

    /** True when [phone] is a valid mainland mobile number. */
    fun isPhoneNum(phone: String?): Boolean =
        phone != null && PHONE_PATTERN.matcher(phone).matches()

    /** The question of the refuse-interview dialog, with the post name in the main colour. */
    fun formatDenyInterviewTxt(context: Context, postName: String): CharSequence {
        val text = SpannableStringBuilder("确定拒绝")
        val start = text.length
        text.append("「").append(postName).append("」")
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)),
            start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text.append("的面试邀请吗？")
    }

    private fun format(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
}
