/*
 * Holds one contract's data as read-only properties: string identifiers, company name, file and
 * signing URLs, and integer sign status and sign time.
 */
package com.jalnero.fasttopost.model.bean

data class FlexTaskContractVO(
    val actorAccountId: String,
    val companyName: String,
    val contractFileUrl: String,
    val flexTaskContractActorId: String,
    val flexTaskContractName: String,
    val flexTaskContractNo: String,
    val flowId: String,
    val signStatus: Int,
    val signTime: Int,
    val signUrl: String,
    val sourceFilePdf: String
)
