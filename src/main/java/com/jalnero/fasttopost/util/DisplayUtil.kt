package com.jalnero.fasttopost.util

import android.content.Context
import android.content.res.Resources

/** This many dp in pixels of the screen. */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

/** Height of the status bar in pixels, 0 where the system has none. */
fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}
