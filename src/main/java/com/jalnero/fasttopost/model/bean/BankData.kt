/*
 * Describes one bank card record, with its creation and update times held as Long values.
 */
package com.jalnero.fasttopost.model.bean

data class BankData(
    val bankAddress: String,
    val bankCode: String,
    val bankId: Any,
    val bankLogo: String,
    val bankName: String,
    val bankcardNo: String,
    val cardType: String,
    val clientUserId: String,
    val createTime: Long,
    val createUser: String,
    val isDefault: Int,
    val subBranch: String,
    val updateTime: Long,
    val updateUser: String,
    val userBankId: String
)
