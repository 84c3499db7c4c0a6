/*
 * Holds a post record with salary range, creation time and company display fields, stored as a
 * Room entity and parcelable for Bundles.
 */
package com.jalnero.fasttopost.model.bean

import android.os.Parcelable
import androidx.room.Entity
import kotlinx.android.parcel.Parcelize

@Entity
@Parcelize
data class RecordIntentData(
    var hxServiceId: String?,
    var postId: String?,
    var createTime: Long,
    var salaryMax: Double,
    var salaryMin: Double,
    var postName: String?,
    var showCompanyName: String?,
    var logoUrl: String?,
    var entityName: String?
) : Parcelable
