/*
 * Immutable value pairing a Double amount with String content, compared field by field.
 */
package com.jalnero.fasttopost.model.bean

data class RegistRedPackData(
    val amount: Double,
    val content: String
)
