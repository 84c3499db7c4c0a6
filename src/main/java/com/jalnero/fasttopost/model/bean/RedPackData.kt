/*
 * Holds one red-pack entry; unlike RedBillRecord, expireTime is a Long and phoneId is Any.
 */
package com.jalnero.fasttopost.model.bean

data class RedPackData (
    val amount: Double,
    val channelId: String,
    val clientUserId: String,
    val createTime: Long,
    val createUser: String,
    val expireTime: Long,
    val isCash: Int,
    val phoneId: Any,
    val transDesc: String,
    val transFlowId: String,
    val transType: Int,
    val updateTime: Long,
    val updateUser: String
)
