/*
 * Wraps one PostData page together with a numeric code and a message string.
 */
package com.jalnero.fasttopost.model.bean

data class PostBean(
    val code: Int,
    val `data`: PostData,
    val message: String
)
