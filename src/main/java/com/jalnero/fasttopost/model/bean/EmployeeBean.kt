package com.jalnero.fasttopost.model.bean

/**
 * Describe:招聘信息类型
 */
data class EmployeeBean(
    val name:String,
    val url:String
)
