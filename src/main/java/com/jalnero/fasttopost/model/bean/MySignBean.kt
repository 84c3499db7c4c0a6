/*
 * Envelope pairing a status code and message with one MySignData payload.
 */
package com.jalnero.fasttopost.model.bean

data class MySignBean(
    val code: Int,
    val `data`: MySignData,
    val message: String
)
