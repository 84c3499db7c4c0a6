/*
 * Immutable record for one list entry: title, icon and jump URLs, sort and status numbers, and
 * create/update audit fields.
 */
package com.jalnero.fasttopost.model.bean

data class MineListData(
    val activityFlag: String,
    val activityId: String,
    val activitySort: Int,
    val activityStatus: Int,
    val createTime: Long,
    val createUser: String,
    val iconUrl: String,
    val jumpUrl: String,
    val title: String,
    val updateTime: Long,
    val updateUser: String
)
