/*
 * Holds a response made of a status code, a message and a list of activity entries.
 */
package com.jalnero.fasttopost.model.bean

data class ActListBean(
    val code: Int,
    val data: List<ActListData>,
    val message: String
)
