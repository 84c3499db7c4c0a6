/*
 * Holds a BaseInfoVO, an Int flag and tokens; sftToken accepts any type.
 */
package com.jalnero.fasttopost.model.bean

data class OneKeyBeanData(
    val baseInfoVO: BaseInfoVO,
    val isFirstLogin: Int,
    val refreshToken: String,
    val sftToken: Any,
    val token: String
)
