/*
 * Pairs an UpdateData payload with a numeric code and message text.
 */
package com.jalnero.fasttopost.model.bean

data class UpdateBean(
    val code: Int,
    val data: UpdateData,
    val message: String
)
