package com.jalnero.fasttopost.util

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.jalnero.fasttopost.common.core.getSpValue
import com.jalnero.fasttopost.common.core.putSpValue
import java.util.UUID

/**
 * Device id and dp conversion.
 */
object APKUtil {
    private const val SP_DEVICE = "device"
    private const val KEY_DEVICE_ID = "deviceId"

    /**
     * The id the server keys red packets and logins by: ANDROID_ID, or, where the device gives
     * none, a random id made once and kept on the device.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(androidId)) return androidId
        var id = getSpValue(SP_DEVICE, context, KEY_DEVICE_ID, "")
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "")
            putSpValue(SP_DEVICE, context, KEY_DEVICE_ID, id)
        }
        return id
    }

    /** [dp] in pixels of this screen. */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
