package com.jalnero.fasttopost.ext

import android.content.Context
import android.view.Gravity
import android.widget.Toast

fun Context.showToast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * 屏幕中间显示的Toast
 */
fun Context.showCenterToast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply {
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

// Same JVM signature as the extension above, so it gets another JVM name.
@JvmName("showCenterToastIn")
fun showCenterToast(context: Context, msg: String?) {
    context.showCenterToast(msg)
}
