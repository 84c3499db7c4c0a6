/*
 * Immutable value type whose generated equals, hashCode and copy cover every field: ids and names
 * for company, task and region, money amounts and integer times.
 */
package com.jalnero.fasttopost.model.bean

/**
 * payType and contractInfos are typed Any, so callers must cast what they read.
 */
data class MySignRecord(
    val acceptEmpId: String,
    val acceptTime: Int,
    val companyId: String,
    val companyName: String,
    val contractInfos: List<Any>,
    val empId: String,
    val endDate: Int,
    val flexTaskId: String,
    val flexTaskName: String,
    val payType: Any,
    val payTypeName: String,
    val regionId: String,
    val regionStr: String,
    val reward: Double,
    val startDate: Int,
    val taxCompanyId: String,
    val totalMoney: Double
)
