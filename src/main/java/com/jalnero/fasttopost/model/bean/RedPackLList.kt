/*
 * Wraps a list of RedPackData with a numeric code and message.
 */
package com.jalnero.fasttopost.model.bean

data class RedPackLList (
    val code: Int,
    val data: List<RedPackData>,
    val message: String
)
