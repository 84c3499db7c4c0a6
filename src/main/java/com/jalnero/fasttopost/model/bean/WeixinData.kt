/*
 * Pairs a BaseInfoVO with a token; both are nullable, so check each.
 */
package com.jalnero.fasttopost.model.bean

data class WeixinData(
    val baseInfoVO: BaseInfoVO?,
    val token: String?
)
