/*
 * Immutable value grouping a post id, reason text and integer type.
 */
package com.jalnero.fasttopost.model.bean

data class ReportParams(
    val postId: String,
    val reason: String,
    val type: Int
)
