/*
 * Holds a response made of an integer code, an FData payload and a message string.
 */
package com.jalnero.fasttopost.model.bean

data class FullPostDetail(
    val code: Int,
    val data: FData,
    val message: String
)
