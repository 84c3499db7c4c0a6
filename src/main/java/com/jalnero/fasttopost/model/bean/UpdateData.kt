/*
 * Describes an app version: download URL, minimum and new version strings, integer isForce and
 * platform values, and description text.
 */
package com.jalnero.fasttopost.model.bean

data class UpdateData(
    val apkUrl: String,
    val createTime: Any,
    val createUser: Any,
    val isForce: Int,
    val minVersion: String,
    val newVersion: String,
    val platform: Int,
    val updateTime: Any,
    val updateUser: Any,
    val versionDesc: String,
    val versionId: String
)
