/*
 * Immutable value holder for one record, compared and copied field by field as a data class.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Fields typed Any accept any non-null value.
 */
data class MyBMRecord(
    val customerName: String,
    val interviewAddress: Any,
    val interviewDate: Any,
    val interviewStatus: Any,
    val isUrgent: Int,
    val logoUrl: String,
    val postName: String,
    val postTag: List<String>,
    val postTagTextList: List<String>,
    val remark: Any,
    val salaryMax: Double,
    val salaryMin: Double,
    val signId: String,
    val signTime: Int,
    val status: Int
)
