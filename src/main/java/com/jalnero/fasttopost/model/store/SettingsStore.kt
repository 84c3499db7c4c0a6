/*
 * Reads each setting from the "settings" preferences on every access, so nothing is cached. A
 * value that was never stored falls back to false for nightMode and 100 for webTextZoom.
 */
package com.jalnero.fasttopost.model.store

import com.jalnero.fasttopost.App
import com.jalnero.fasttopost.common.core.getSpValue

/**
 * App settings kept on the device.
 */
object SettingsStore {
    private const val SP_SETTINGS = "settings"
    private const val KEY_NIGHT_MODE = "nightMode"
    private const val KEY_WEB_TEXT_ZOOM = "webTextZoom"

    val nightMode: Boolean
        get() = getSpValue(SP_SETTINGS, App.instance, KEY_NIGHT_MODE, false)

    val webTextZoom: Int
        get() = getSpValue(SP_SETTINGS, App.instance, KEY_WEB_TEXT_ZOOM, 100)
}
