/*
 * Body of the SMS-code request; timestamp is in seconds, and sign is derived from it.
 */
package com.jalnero.fasttopost.model.bean

data class SmsParams(
    val mobile: String,
    val type: Int,
    val timestamp: Long,
    val sign: String
)
