/*
 * One agreement entry: its ids, name and an integer confirmDate.
 */
package com.jalnero.fasttopost.model.bean

data class AgreeBeanData(
    val agreementId: String,
    val agreementName: String,
    val confirmDate: Int,
    val userAgreementId: String,
    val userInfoId: String
)
