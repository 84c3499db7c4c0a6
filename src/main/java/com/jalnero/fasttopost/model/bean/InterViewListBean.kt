/*
 * Pairs a result code and message with one page of interview data.
 */
package com.jalnero.fasttopost.model.bean

data class InterViewListBean(
    val code: Int,
    val `data`: InterViewData,
    val message: String
)
