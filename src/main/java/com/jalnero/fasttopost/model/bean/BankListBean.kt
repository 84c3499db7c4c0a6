/*
 * Wraps a list of BankData records with an integer code and a message.
 */
package com.jalnero.fasttopost.model.bean

data class BankListBean(
    val code: Int,
    val `data`: List<BankData>,
    val message: String
)
