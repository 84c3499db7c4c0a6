/*
 * Window and view helpers that toggle drawing behind the status bar, hide the soft keyboard for a
 * view's window, and turn possibly null HTML into a Spanned.
 */
package com.jalnero.fasttopost.ext

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.text.HtmlCompat

/**
 * 沉浸式状态栏：[immersive] 为 true 时状态栏透明，内容延伸到状态栏下面
 */
fun Activity.immersiveSystemUi(immersive: Boolean) {
    val decorView = window.decorView
    if (immersive) {
        window.statusBarColor = Color.TRANSPARENT
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    } else {
        // Clears only the two layout flags and keeps the others; the status bar color stays
        // transparent.
        decorView.systemUiVisibility = decorView.systemUiVisibility and
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
    }
}

/**
 * 隐藏软键盘
 */
fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Null becomes an empty string, which gives an empty Spanned.
 */
fun htmlToSpanned(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
