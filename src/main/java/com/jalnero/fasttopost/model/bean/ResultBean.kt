/*
 * Wraps a non-null ResultData payload with an integer code and a message string.
 */
package com.jalnero.fasttopost.model.bean

data class ResultBean(
    val code: Int,
    val data: ResultData,
    val message: String
)
