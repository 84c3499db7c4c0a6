package com.jalnero.fasttopost.model.bean

//协议详情
data class AgreeDetailBean(
    val code: Int,
    val `data`: AgreeDetailData,
    val message: String
)
