/*
 * Groups a user's profile values into one immutable record, with hukou and current locations each
 * stored as province, city and district code-and-name pairs.
 */
package com.jalnero.fasttopost.model.bean

/**
 * Every property is non-null with no default, so all twenty-one values must be supplied; copy()
 * can change one field and keep the rest.
 */
data class UpdateUserParams(
    val headUrl: String,
    val accountName: String,
    val sex: Int,
    val idCard: String,
    val birth: Double,
    val email: String,
    val workYears: Int,
    val lastEduCert: String,
    val marriage: Int,
    val hukouProvCode: String,
    val hukouProvName: String,
    val hukouCityCode: String,
    val hukouCityName: String,
    val hukouDistrictCode: String,
    val hukouDistrictName: String,
    val currentProvCode: String,
    val currentProvName: String,
    val currentCityCode: String,
    val currentCityName: String,
    val currentDistrictCode: String,
    val currentDistrictName: String,
)
