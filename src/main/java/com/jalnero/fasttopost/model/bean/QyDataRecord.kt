/*
 * Holds one company's details for a job fair, from name, industry and scale to logo, benefit tags
 * and post count; address is typed Any.
 */
package com.jalnero.fasttopost.model.bean

data class QyDataRecord(
    val address: Any,
    val corpBenefitTags: List<String>,
    val corpIndustry: String,
    val corpName: String,
    val corpScale: String,
    val description: String,
    val entityId: String,
    val introduceImageUrls: List<Any>,
    val jobFairId: String,
    val logoUrl: String,
    val refPostNums: Int,
    val registeredAddressText: String
)
