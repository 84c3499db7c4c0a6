/*
 * Holds one company entry at a job fair, with corporate details, image URLs and a related post
 * count.
 */
package com.jalnero.fasttopost.model.bean

import java.io.Serializable

/**
 * Java serialization also requires the runtime value in address, typed Any, to be serializable.
 */
data class JFData(
    val address: Any,
    val corpBenefitTags: List<String>,
    val corpIndustry: String,
    val corpName: String,
    val corpScale: String,
    val description: String,
    val entityId: String,
    val introduceImageUrls: List<String>,
    val jobFairId: String,
    val logoUrl: String,
    val refPostNums: Int,
    val registeredAddressText: String
):Serializable
