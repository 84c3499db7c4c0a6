/*
 * Pairs an integer code and a message with one BannerData payload.
 */
package com.jalnero.fasttopost.model.bean

data class Banner(
    val code: Int,
    val data: BannerData,
    val message: String
)
