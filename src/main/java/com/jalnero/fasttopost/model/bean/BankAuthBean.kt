/*
 * Pairs an integer code and a message with a single string data payload.
 */
package com.jalnero.fasttopost.model.bean

data class BankAuthBean(
    val code: Int,
    val `data`: String,
    val message: String
)
