/*
 * Wraps a PostDetailData payload together with a numeric code and a message string.
 */
package com.jalnero.fasttopost.model.bean

data class PostDetailBean(
    val code: Int,
    val `data`: PostDetailData,
    val message: String
)
