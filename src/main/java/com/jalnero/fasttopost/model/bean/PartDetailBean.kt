/*
 * Pairs an Int code and message with a non-null PartDetailData payload.
 */
package com.jalnero.fasttopost.model.bean

data class PartDetailBean(
    val code: Int,
    val `data`: PartDetailData,
    val message: String
)
