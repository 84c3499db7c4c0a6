/*
 * Holds a city name, its code and its coordinates as doubles. Implementing Serializable lets
 * instances pass through Java serialization.
 */
package com.jalnero.fasttopost.model.bean

import java.io.Serializable

data class LocationBean(
    val city: String,
    val cityCode: String,
    val lng: Double,
    val lat: Double
) : Serializable
