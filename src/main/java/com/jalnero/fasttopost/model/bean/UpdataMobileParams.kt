/*
 * Holds a mobile number and a code together as one immutable value.
 */
package com.jalnero.fasttopost.model.bean

data class UpdataMobileParams(
    val mobile: String,
    val code: String
)
