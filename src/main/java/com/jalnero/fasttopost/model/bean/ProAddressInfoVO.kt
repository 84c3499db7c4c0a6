/*
 * Immutable address record with names, codes and coordinates; lat and lng are kept as strings.
 */
package com.jalnero.fasttopost.model.bean

data class ProAddressInfoVO(
    val address: String,
    val cityCode: String,
    val cityName: String,
    val districtName: String,
    val lat: String,
    val lng: String,
    val provCity: String,
    val provCode: String,
    val provName: String
)
