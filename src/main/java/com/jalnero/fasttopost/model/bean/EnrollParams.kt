package com.jalnero.fasttopost.model.bean

/**
 * Describe:提交招聘信息选择请求体
 */
data class EnrollParams(
    val postId:String,
    val name:String,
    val sex:Int
)
