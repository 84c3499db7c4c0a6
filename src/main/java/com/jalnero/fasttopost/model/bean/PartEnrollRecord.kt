/*
 * Holds one enroll record: company, task, region, contracts, and pay and money figures, with dates
 * stored as integers.
 */
package com.jalnero.fasttopost.model.bean

/**
 * logoUrl and totalNums are mutable, and changing either alters equals and hashCode.
 */
data class PartEnrollRecord(
    val acceptEmpId: String,
    val acceptTime: Int,
    val companyId: String,
    val companyName: String,
    val contractInfos: List<ContractInfo>,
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
    val totalMoney: Double,
    var logoUrl: String,
    var totalNums: Int,
)
