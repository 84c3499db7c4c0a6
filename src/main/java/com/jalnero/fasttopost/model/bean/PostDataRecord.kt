/*
 * Holds one record's fields as read-only values, with no behavior beyond what a Kotlin data class
 * generates.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Equality, hashCode, toString and copy use all thirty-four constructor properties. ageMax,
 * ageMin, conditionSex, isSign, publisherName and recruiterName are typed Any, so callers must
 * check or cast their runtime type before use.
 */
data class PostDataRecord(
    val address: String,
    val ageMax: Any,
    val ageMin: Any,
    val benefitsExtendData: String,
    val cityName: String,
    val conditionEducation: String,
    val conditionOther: String,
    val conditionSex: Any,
    val description: String,
    val districtName: String,
    val entityName: String,
    val iparkPostId: String,
    val isAgeLimit: Int,
    val isSign: Any,
    val isUrgent: Int,
    val jobContent: String,
    val jobExtendData: String,
    val jobFairId: String,
    val lat: String,
    val lng: String,
    val logoUrl: String,
    val nums: Int,
    val postCustomizeTags: List<String>,
    val postId: String,
    val postName: String,
    val postTags: List<String>,
    val provName: String,
    val publishTimeDate: String,
    val publisherName: Any,
    val recruiterName: Any,
    val salaryExtendData: String,
    val salaryMax: Double,
    val salaryMin: Double,
    val showCompanyName: String
)
