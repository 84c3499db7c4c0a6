/*
 * Room table row that is also Parcelable, so one Tag can travel in a Bundle.
 */
package com.jalnero.fasttopost.model.bean

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * With autoGenerate, an id of 0 on insert lets Room assign one.
 */
@Parcelize
@Entity
data class Tag(@PrimaryKey(autoGenerate = true) var id:Long,

               @field:ColumnInfo(name = "article_id") var articleId:Long,
               var name:String?,
               var url:String?) :Parcelable
