/*
 * Holds one immutable task summary record: completion count, period bounds, payment status, reward
 * and summed money; two fields accept any non-null value.
 */
package com.jalnero.fasttopost.model.bean

data class TaskSummaryVO(
    val completedNum: Double,
    val dictName: String,
    val isPeriod: Boolean,
    val paymentStatus: Int,
    val periodEnd: String,
    val periodStart: String,
    val periodType: Any,
    val reward: String,
    val summaryDate: String,
    val summaryMoney: Double,
    val summaryMonth: Any,
    val taskSummaryNo: String
)
