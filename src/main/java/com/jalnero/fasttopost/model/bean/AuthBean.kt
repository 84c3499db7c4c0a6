/*
 * Pairs a numeric code and message with a single AuthBeanData value.
 */
package com.jalnero.fasttopost.model.bean

data class AuthBean(
    val code: Int,
    val `data`: AuthBeanData,
    val message: String
)
