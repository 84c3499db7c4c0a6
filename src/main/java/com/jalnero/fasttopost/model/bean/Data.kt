package com.jalnero.fasttopost.model.bean

/**
 * sftToken is typed Any, unlike token and refreshToken, so its value type is not fixed here.
 * enterpriseStatus and customerStatus are 1 when the account is certified for that role (H5 screens).
 */
data class Data(
    val baseInfoVO: BaseInfoVO,
    val isFirstLogin: Int,
    val refreshToken: String,
    val sftToken: Any,
    val token: String,
    val enterpriseStatus: Int = 0,
    val customerStatus: Int = 0
)
