/*
 * Holds one part-time task record as an immutable value: company, project, region, pay, reward,
 * dates as Int plus formatted strings, headcounts and acceptance status.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Fields typed Any need a runtime type check before use.
 */
data class PartTimeRecord(
    val acceptEmpNum: Int,
    val addr: String,
    val benifitId: Any,
    val benifitStr: String,
    val companyId: String,
    val companyName: String,
    val createTime: Any,
    val empNum: Int,
    val endDate: Int,
    val endDateFormat: String,
    val flexTaskId: String,
    val flexTaskName: String,
    val isAccept: Boolean,
    val isPeriod: Boolean,
    val logoUrl: String,
    val payType: Any,
    val payTypeName: String,
    val postTypeId: Any,
    val postTypeName: Any,
    val projectId: String,
    val projectName: String,
    val regionId: String,
    val regionStr: String,
    val reward: Double,
    val startDate: Int,
    val startDateFormat: String,
    val status: Int
)
