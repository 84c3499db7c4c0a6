/*
 * Serializable pair of a district code and name, compared by both values.
 */
package com.jalnero.fasttopost.model.bean

import java.io.Serializable

data class District(
    val code: String,
    val name: String
):Serializable
