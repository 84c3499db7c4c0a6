/*
 * Wraps one TabFullTimData payload with an integer code and message text.
 */
package com.jalnero.fasttopost.model.bean

data class TabFullTimeBean(
    val code: Int,
    val data: TabFullTimData,
    val message: String
)
