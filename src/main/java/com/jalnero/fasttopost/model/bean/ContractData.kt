/*
 * Immutable record of one contract: company, file URL, IDs, name, number, sign status and time.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Fields typed Any need a type check or cast before use.
 */
data class ContractData(
        val actorAccountId: Any,
        val companyName: String,
        val contractFileUrl: String,
        val flexTaskContractActorId: String,
        val flexTaskContractName: String,
        val flexTaskContractNo: String,
        val flowId: Any,
        val signStatus: Int,
        val signTime: Long,
        val signUrl: Any,
        val sourceFilePdf: Any
)
