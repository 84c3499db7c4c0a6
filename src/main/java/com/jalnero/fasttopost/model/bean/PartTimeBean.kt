/*
 * Holds a response's integer code, its message and one PartTimeData payload.
 */
package com.jalnero.fasttopost.model.bean

data class PartTimeBean(
    val code: Int,
    val data: PartTimeData,
    val message: String
)
