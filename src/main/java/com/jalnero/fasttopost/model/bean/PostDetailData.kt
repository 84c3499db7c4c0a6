/*
 * Holds the full detail of one job post as read-only values: place and coordinates, age, sex,
 * education and experience conditions, salary range, tags, addresses, publisher and sign state.
 */
package com.jalnero.fasttopost.model.bean

/**
 * As a data class, equals, hashCode, copy and toString use every constructor property, including
 * both tag lists and the address list. The type of conditionSex and signTime is Any, so it is not
 * fixed here.
 */
data class PostDetailData(
    val address: String,
    val ageMax: Int,
    val ageMin: Int,
    val benefitsExtendData: String,
    val cityName: String,
    val conditionEducation: String,
    val conditionOther: String,
    val conditionSex: Any,
    val description: String,
    val districtName: String,
    val entityName: String,
    val hxServiceId: String,
    val iparkPostId: String,
    val isAgeLimit: Int,
    val isSign: Boolean,
    val isUrgent: Int,
    val jobContent: String,
    val jobExtendData: String,
    val jobFairId: String,
    val lat: String,
    val lng: String,
    val logoUrl: String,
    val conditionExperienceName: String,
    val nums: Int,
    val postCustomizeTags: List<String>,
    val postId: String,
    val postName: String,
    val postTags: List<String>,
    val proAddressInfoVOList: List<ProAddressInfoVO>,
    val provName: String,
    val publishTimeDate: String,
    val publisherName: String,
    val salaryExtendData: String,
    val salaryMax: Double,
    val salaryMin: Double,
    val showCompanyName: String,
    val signTime: Any,
    val yxToken: String
)
