/*
 * Holds one posted order's text, photo URLs, status, time and money as a Room entity that is also
 * Parcelable.
 */
package com.jalnero.fasttopost.model.bean

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable and has a default, so the no-argument constructor yields empty
 * strings and zeros.
 */
@Entity
@Parcelize
data class IntentBean(
    var titlename: String? = "",
    var content: String? = "",
    var isVisible: String? = "",
    var contentsize: String? = "",
    var frontPhotoUrl: String? = "",
    var backPhotoUrl: String? = "",
    var status: String? = "", //表示订单状态
    var type: String? = "",
    var hintcontent: String? = "",
    var time: Long? = 0, //发单时间
    var money: Int? = 0,
    var postId: String? = "",//id
    var flexTaskId: String? = "",//id

) : Parcelable
