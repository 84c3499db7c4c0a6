/*
 * Wraps a response as a numeric code, a WeixinData payload and a message.
 */
package com.jalnero.fasttopost.model.bean

data class WeixinBindBean(
    val code: Int,
    val `data`: WeixinData,
    val message: String
)
