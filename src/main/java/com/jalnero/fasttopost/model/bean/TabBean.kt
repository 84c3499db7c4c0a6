/*
 * Wraps one TabData payload with an integer code and message text.
 */
package com.jalnero.fasttopost.model.bean

data class TabBean(
    val code: Int,
    val data: TabData,
    val message: String
)
