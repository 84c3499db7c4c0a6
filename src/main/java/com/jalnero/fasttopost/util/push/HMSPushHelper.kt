package com.jalnero.fasttopost.util.push

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.hyphenate.chat.ChatClient
import com.jalnero.fasttopost.model.store.UserInfoStore

/**
 * Huawei push for the chat: on a Huawei/Honor phone with HMS Core, gets this app's push token,
 * keeps it (UserInfoStore hwToken) and gives it to the chat server once the chat is logged in.
 * Elsewhere every call does nothing.
 */
class HMSPushHelper private constructor() {
    private lateinit var appContext: Context
    private var isHMSAvailable = false

    /** Finds out whether this phone has HMS push. */
    fun registerSync(context: Context) {
        appContext = context.applicationContext
        val huawei = "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true) ||
                "HONOR".equals(Build.MANUFACTURER, ignoreCase = true)
        isHMSAvailable = huawei && try {
            appContext.packageManager.getPackageInfo(HMS_CORE_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** HMS needs no separate connection: the main screen gets the token once it opens. */
    fun connectHMS(activity: Activity) {
        getHMSPushToken()
    }

    /** Gets the token off the main thread (HMS refuses it on the main thread). */
    fun getHMSPushToken() {
        if (!isHMSAvailable) return
        Thread {
            try {
                val token = HmsInstanceId.getInstance(appContext).getToken(HMS_APP_ID, "HCM")
                if (!token.isNullOrEmpty()) {
                    UserInfoStore.setHWToken(token)
                    if (ChatClient.getInstance().isLoggedInBefore()) {
                        ChatClient.getInstance().sendHMSPushTokenToServer(HMS_APP_ID, token)
                    }
                }
            } catch (e: ApiException) {
                Log.e(TAG, "get HMS push token failed: ${e.message}")
            }
        }.start()
    }

    companion object {
        private const val TAG = "HMSPushHelper"
        private const val HMS_CORE_PACKAGE = "com.huawei.hwid"
        private const val HMS_APP_ID = "HMS_APP_ID_PLACEHOLDER"
        private val instance = HMSPushHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
