/*
 * Forces the app-wide AppCompat theme to night or day, overriding the system setting.
 */
package com.jalnero.fasttopost.util

import androidx.appcompat.app.AppCompatDelegate

fun setNightMode(nightMode: Boolean) {
    AppCompatDelegate.setDefaultNightMode(
        if (nightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    )
}
