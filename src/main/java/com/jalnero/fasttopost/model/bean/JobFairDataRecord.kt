/*
 * Holds one job fair as read-only values: strings for names, places, dates and times, and integers
 * for period bounds, counts and status.
 */
package com.jalnero.fasttopost.model.bean

/**
 * As a data class, its equality, hashCode, copy and toString use all eighteen properties.
 */
data class JobFairDataRecord(
    val beginDate: String,
    val cityName: String,
    val dayBeginTime: String,
    val dayEndTime: String,
    val detailAddr: String,
    val districtName: String,
    val endDate: String,
    val hostIparkId: String,
    val hostName: String,
    val jobFairId: String,
    val jobFairName: String,
    val periodBeginDate: Int,
    val periodEndDate: Int,
    val provName: String,
    val refEntityNums: Int,
    val refPostNums: Int,
    val status: Int,
    val thumbnailImgUrl: String
)
