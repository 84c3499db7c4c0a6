/*
 * One activity entry with its ids, flag, sort order, status, icon and jump URLs, title, and
 * creation and update user and time values.
 */
package com.jalnero.fasttopost.model.bean

data class ActListData(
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
