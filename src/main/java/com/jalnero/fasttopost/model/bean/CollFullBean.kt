/*
 * Holds a response made of an integer code, a message and a CollFullData payload.
 */
package com.jalnero.fasttopost.model.bean

data class CollFullBean(
    val code: Int,
    val data: CollFullData,
    val message: String
)
