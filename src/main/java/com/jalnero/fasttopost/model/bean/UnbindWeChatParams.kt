/*
 * Carries the openId and type pair used to unbind a WeChat account.
 */
package com.jalnero.fasttopost.model.bean

data class UnbindWeChatParams(
    val openId: String,
    val type: String
)
