package com.jalnero.fasttopost.model.bean

/**
 * sftToken is typed Any, unlike token and refreshToken, so its value type is not fixed here.
 */
data class Data(
    val baseInfoVO: BaseInfoVO,
    val isFirstLogin: Int,
    val refreshToken: String,
    val sftToken: Any,
    val token: String
)
