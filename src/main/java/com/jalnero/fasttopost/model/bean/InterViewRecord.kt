/*
 * Immutable record of one interview: customer, post, address, salary range, tags and remark, with
 * date, status and urgency stored as integer codes.
 */
package com.jalnero.fasttopost.model.bean

/**
 * As a data class, equality, hashing and copy cover all fifteen constructor properties.
 */
data class InterViewRecord(
    val customerName: String,
    val interviewAddress: String,
    val interviewDate: Int,
    val interviewStatus: Int,
    val isUrgent: Int,
    val logoUrl: String,
    val postName: String,
    val postTag: List<String>,
    val postTagTextList: List<String>,
    val remark: String,
    val salaryMax: Double,
    val salaryMin: Double,
    val signId: String,
    val signTime: Int,
    val status: Int
)
