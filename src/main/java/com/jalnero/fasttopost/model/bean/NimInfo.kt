/*
 * Holds an account and token pair as immutable, non-null strings.
 */
package com.jalnero.fasttopost.model.bean

data class NimInfo(
    val account: String,
    val token: String
)
