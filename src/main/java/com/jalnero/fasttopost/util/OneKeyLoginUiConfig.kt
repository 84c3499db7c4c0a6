package com.jalnero.fasttopost.util

import android.app.Activity
import com.netease.nis.quicklogin.helper.UnifyUiConfig

/**
 * The look of the carrier's one-key login page (shown as a dialog over the login screen).
 */
object OneKeyLoginUiConfig {
    fun getDialogUiConfig(activity: Activity): UnifyUiConfig = UnifyUiConfig.Builder().build(activity)
}
