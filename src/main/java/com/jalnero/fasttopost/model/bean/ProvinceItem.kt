/*
 * Serializable province entry holding a code, a name and its cities.
 */
package com.jalnero.fasttopost.model.bean

import java.io.Serializable

data class ProvinceItem(
    val citys: List<City>,
    val code: String,
    val name: String
) : Serializable
