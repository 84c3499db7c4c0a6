/*
 * Wraps a single advType value, held as a String, in one parameter object.
 */
package com.jalnero.fasttopost.model.bean

data class AdvListParams(
    val advType: String
)
