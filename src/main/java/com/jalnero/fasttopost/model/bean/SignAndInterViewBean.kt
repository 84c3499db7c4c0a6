/*
 * Same code, data and message shape as ResultBean, but carries SignandInterData.
 */
package com.jalnero.fasttopost.model.bean

data class SignAndInterViewBean(
    val code: Int,
    val data: SignandInterData,
    val message: String
)
