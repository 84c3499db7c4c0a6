package com.jalnero.fasttopost.util.push

import android.content.Context
import android.os.Build
import com.jalnero.fasttopost.util.isMainProcess
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * Xiaomi push: registers on Xiaomi phones, from the main process only. The registration id
 * arrives in alipush.receiver.MiPushReceiver, which hands it to the Aliyun push channel.
 */
object MiPushHelper {
    fun register(context: Context, appId: String, appKey: String) {
        if (isMainProcess(context) && "Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
            MiPushClient.registerPush(context, appId, appKey)
        }
    }
}
