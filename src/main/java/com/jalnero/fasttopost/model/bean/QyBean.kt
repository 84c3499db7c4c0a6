/*
 * Pairs an integer code and a message with a QyData payload.
 */
package com.jalnero.fasttopost.model.bean

data class QyBean(
    val code: Int,
    val data: QyData,
    val message: String
)
