/*
 * Pairs an integer code and a message with an untyped data payload.
 */
package com.jalnero.fasttopost.model.bean

/**
 * data is Any, so its shape is unknown at compile time.
 */
data class CashOut(
    val code: Int,
    val data: Any,
    val message: String
)
