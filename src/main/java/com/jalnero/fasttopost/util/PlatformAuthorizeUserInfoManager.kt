package com.jalnero.fasttopost.util

import android.app.Activity
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

/**
 * Signs in with a third-party platform and fetches the account (unionid, openid, nickname,
 * icon); [listener] gets the result.
 */
class PlatformAuthorizeUserInfoManager(activity: Activity, private val listener: PlatformActionListener) {

    /** WeChat sign-in: authorizes and answers with the WeChat user's info. */
    fun WeiXinAuthorize() {
        val weChat = ShareSDK.getPlatform(Wechat.NAME)
        weChat.setPlatformActionListener(listener)
        weChat.showUser(null)
    }
}
