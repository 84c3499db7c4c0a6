/*
 * Pairs one RegistRedPackData payload with a numeric code and message.
 */
package com.jalnero.fasttopost.model.bean

data class RegistRedPackBean (
    val code: Int,
    val data: RegistRedPackData,
    val message: String
)
