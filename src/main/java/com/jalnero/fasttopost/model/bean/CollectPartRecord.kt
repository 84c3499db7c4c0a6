/*
 * Holds one record as read-only properties covering company, flex task, post type, project,
 * region, pay type, reward, status and start and end dates, which are kept both as Int values and
 * as preformatted strings.
 */
package com.jalnero.fasttopost.model.bean

/**
 * All properties are non-null; acceptEmpNum, postId and projectName are typed Any, so they take a
 * value of any type.
 */
data class CollectPartRecord(
    val acceptEmpNum: Any,
    val addr: String,
    val benifitId: String,
    val benifitStr: String,
    val companyId: String,
    val companyName: String,
    val createTime: Int,
    val empNum: Int,
    val endDate: Int,
    val endDateFormat: String,
    val flexTaskId: String,
    val flexTaskName: String,
    val isAccept: Boolean,
    val isPeriod: Boolean,
    val logoUrl: String,
    val payType: String,
    val payTypeName: String,
    val postId: Any,
    val postTypeId: String,
    val postTypeName: String,
    val projectId: String,
    val projectName: Any,
    val regionId: String,
    val regionStr: String,
    val reward: Double,
    val startDate: Int,
    val startDateFormat: String,
    val status: Int
)
