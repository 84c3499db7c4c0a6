package com.jalnero.fasttopost.model.bean

/**
 * 学历
 */
data class EduBean(
    val code: Int,
    val data: List<EduBeanData>,
    val message: String
)
