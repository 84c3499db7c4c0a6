/*
 * Same code and message shape as PartDetailBean, carrying a non-null PartEnrollData.
 */
package com.jalnero.fasttopost.model.bean

data class PartEnrollBean(
    val code: Int,
    val `data`: PartEnrollData,
    val message: String
)
