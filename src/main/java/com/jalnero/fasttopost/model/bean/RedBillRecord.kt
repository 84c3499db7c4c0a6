/*
 * Holds one bill record as thirteen read-only values, compared and copied field by field.
 */
package com.jalnero.fasttopost.model.bean

/**
 * expireTime is typed Any, so readers must check its type before use.
 */
data class RedBillRecord (
    val amount: Double,
    val appEventId: String,
    val clientUserId: String,
    val createTime: Long,
    val createUser: String,
    val expireTime: Any,
    val isCash: Int,
    val phoneId: String,
    val transDesc: String,
    val transFlowId: String,
    val transType: Int,
    val updateTime: Long,
    val updateUser: String
)
