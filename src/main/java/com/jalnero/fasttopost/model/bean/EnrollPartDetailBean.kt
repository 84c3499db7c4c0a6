package com.jalnero.fasttopost.model.bean

/**
 * Describe:报名岗位详情-职位基本信息
 */
data class EnrollPartDetailBean(
    val code: Int,
    val data: EnrollPartDetailData,
    val message: String
)
