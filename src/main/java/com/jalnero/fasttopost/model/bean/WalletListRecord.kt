/*
 * Describes one wallet transaction, holding the amounts before, after and moved as whole numbers.
 */
package com.jalnero.fasttopost.model.bean

/**
 * payResult is typed Any, so it accepts a value of any type.
 */
data class WalletListRecord(
    val accountInfo: String,
    val afterMoney: Int,
    val beforeMoney: Int,
    val cashOutType: Int,
    val createTime: Long,
    val operMoney: Int,
    val operUserId: String,
    val operUserName: String,
    val payResult: Any,
    val status: Int,
    val transDesc: String,
    val transNo: String,
    val transType: Int
)
