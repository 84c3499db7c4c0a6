/*
 * A numeric status code with a message that may be null.
 */
package com.jalnero.fasttopost.model.bean

data class VCodeBean(
    val code: Int,
    val message: String?
)
