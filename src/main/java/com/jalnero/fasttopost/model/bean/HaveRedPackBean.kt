/*
 * Holds a response whose data is a single Boolean, together with a code and a message.
 */
package com.jalnero.fasttopost.model.bean

data class HaveRedPackBean(
    val code: Int,
    val data: Boolean,
    val message: String
)
