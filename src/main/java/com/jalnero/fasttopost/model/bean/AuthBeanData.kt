package com.jalnero.fasttopost.model.bean

/**
 * Identity fields, every one kept as String, plus a Boolean success flag.
 */
data class AuthBeanData(
    val address: String,
    val birth: String,
    val name: String,
    val nationality: String,
    val num: String,
    val sex: String,
    val success: Boolean
)
