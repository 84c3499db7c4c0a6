package com.jalnero.fasttopost.model.bean

/**
 * The WeChat identity kept after authorisation; nickname and head image may be missing.
 */
data class WeixinMsg(
    val unionid: String,
    val openid: String,
    val nickname: String?,
    val headimgurl: String?
)
