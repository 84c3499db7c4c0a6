/*
 * Holds one contract's company-side and employee-side signer details, linked by flexTaskId, each
 * side with its own integer sign status.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Company sign URLs are typed Any while the employee ones are String, so callers must check
 * company values before use.
 */
data class ContractInfo(
    val companyAccountId: String,
    val companyActorId: String,
    val companyActorName: String,
    val companyFlowId: String,
    val companySignShortUrl: Any,
    val companySignStatus: Int,
    val companySignUrl: Any,
    val employeeAccountId: String,
    val employeeActorId: String,
    val employeeActorName: String,
    val employeeFlowId: String,
    val employeeSignShortUrl: String,
    val employeeSignStatus: Int,
    val employeeSignUrl: String,
    val flexTaskId: String
)
