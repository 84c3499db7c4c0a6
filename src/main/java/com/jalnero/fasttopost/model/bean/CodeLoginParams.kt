package com.jalnero.fasttopost.model.bean

/**
 * 验证码登录参数
 */
data class CodeLoginParams(
        val appType: String,
        val appleId: String,
        val channelId: String,
        val code: String,
        val loginType: Int,
        val mobile: String,
        val phoneId: String,
        val tjAccountId: String,
        val unionId: String
)
