/*
 * Response with a status code, message and a Double amount as data.
 */
package com.jalnero.fasttopost.model.bean

data class RedAmount(
    val code: Int,
    val `data`: Double,
    val message: String
)
