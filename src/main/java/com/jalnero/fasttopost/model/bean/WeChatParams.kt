/*
 * Pairs an openId with an appleId in one immutable value.
 */
package com.jalnero.fasttopost.model.bean

data class WeChatParams(val openId: String, val appleId: String)
