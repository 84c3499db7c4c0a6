/*
 * Immutable wrapper combining an integer code, a message string and one CollectPartData payload.
 */
package com.jalnero.fasttopost.model.bean

data class CollectPartBean(
    val code: Int,
    val data: CollectPartData,
    val message: String
)
