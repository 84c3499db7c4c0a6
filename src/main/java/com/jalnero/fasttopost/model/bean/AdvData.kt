/*
 * One AdvData entry: flag, id, integer type, title, picture and jump URLs, and creation and update
 * user and time values.
 */
package com.jalnero.fasttopost.model.bean

data class AdvData(
    val advFlag: String,
    val advId: String,
    val advType: Int,
    val createTime: Long,
    val createUser: String,
    val jumpUrl: String,
    val picUrl: String,
    val title: String,
    val updateTime: Long,
    val updateUser: String
)
