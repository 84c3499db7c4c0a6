/*
 * Groups a mobile number with a bank card number as one immutable value.
 */
package com.jalnero.fasttopost.model.bean

data class BankCardParams(
    val mobile: String,
    val bankcardNo: String
)
