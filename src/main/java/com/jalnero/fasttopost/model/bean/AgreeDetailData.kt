/*
 * Detailed agreement record with its content text; confirmDate, updateTime and updateUser are
 * typed Any, so readers must type-check or cast them before use.
 */
package com.jalnero.fasttopost.model.bean

data class AgreeDetailData(
    val agreementId: String,
    val agreementName: String,
    val confirmDate: Any,
    val content: String,
    val createTime: Int,
    val createUser: String,
    val status: Int,
    val type: Int,
    val updateTime: Any,
    val updateUser: Any
)
