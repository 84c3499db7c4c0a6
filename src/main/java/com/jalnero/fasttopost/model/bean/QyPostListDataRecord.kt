/*
 * Holds one post listing record as an immutable value, with no behaviour beyond what the data
 * class provides.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Every property is non-null, so each of the constructor values must be supplied. The Any-typed
 * ones, such as lat, lng and signTime, accept any non-null object. Equality, hashCode, copy and
 * toString cover all of these properties.
 */
data class QyPostListDataRecord(
    val address: String,
    val ageMax: Int,
    val ageMin: Int,
    val benefitsExtendData: String,
    val cityName: String,
    val conditionEducation: String,
    val conditionOther: String,
    val conditionSex: Int,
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
    val lat: Any,
    val lng: Any,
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
    val showCompanyName: Any,
    val signTime: Any
)
