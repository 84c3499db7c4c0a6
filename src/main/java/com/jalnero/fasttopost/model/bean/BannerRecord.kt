/*
 * Describes one banner entry: picture URL, hyperlink, sort and status numbers, site, and create
 * and update details.
 */
package com.jalnero.fasttopost.model.bean

/**
 * createTime and updateTime are Long, while startIndate and endIndate are Any and need casting.
 */
data class BannerRecord(
  val adHyperlink: String,
  val createTime: Long,
  val createUser: String,
  val endIndate: Any,
  val picFlag: String,
  val picSort: Int,
  val picStatus: Int,
  val picUrl: String,
  val pictureId: String,
  val remark: String,
  val site: Int,
  val startIndate: Any,
  val title: String,
  val updateTime: Long,
  val updateUser: String
)
