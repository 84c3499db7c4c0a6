/*
 * Immutable holder pairing an integer code and message with a string payload.
 */
package com.jalnero.fasttopost.model.bean

data class Common(
        val code: Int,
        val `data`: String,
        val message: String
)
