/*
 * Immutable data class holding one coin record with its user, reason, type and date.
 */
package com.jalnero.fasttopost.model.bean

data class PointRecord(
    val coinCount: Int,
    val date: Long,
    val desc: String,
    val id: Int,
    val reason: String,
    val type: Int,
    val userId: Int,
    val userName: String
)
