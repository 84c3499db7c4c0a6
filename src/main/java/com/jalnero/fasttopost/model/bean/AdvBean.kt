/*
 * Holds a response made of a status code, a message and a list of AdvData entries.
 */
package com.jalnero.fasttopost.model.bean

data class AdvBean(
    val code: Int,
    val data: List<AdvData>,
    val message: String
)
