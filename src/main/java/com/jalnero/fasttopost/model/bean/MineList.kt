/*
 * Wraps a response as a status code, a message and a list of MineListData entries.
 */
package com.jalnero.fasttopost.model.bean

data class MineList(
    val code: Int,
    val data: List<MineListData>,
    val message: String
)
