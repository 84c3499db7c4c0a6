/*
 * Immutable holder for one job fair's details: dates, daily hours, address, coordinates, host,
 * counts of linked entities and posts, and status. Its coordinates are strings here, unlike the
 * doubles in LocationBean.
 */
package com.jalnero.fasttopost.model.bean

data class JobFairDetailData(
    val beginDate: String,
    val bgImgUrl: String,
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
    val lat: String,
    val lng: String,
    val periodBeginDate: Int,
    val periodEndDate: Int,
    val provName: String,
    val refEntityNums: Int,
    val refPostNums: Int,
    val status: Int,
    val thumbnailImgUrl: String
)
