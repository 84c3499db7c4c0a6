/*
 * Carries a wallet request's inputs; unlike the record amounts, operMoney here is a Double.
 */
package com.jalnero.fasttopost.model.bean

data class WalletParams(
    val accountInfo: String,
    val operMoney: Double,
    val cashOutType: Int,
    val code: Int,
    val phoneId: String
)
