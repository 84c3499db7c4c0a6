/*
 * Holds a single total amount as a non-null Double.
 */
package com.jalnero.fasttopost.model.bean

data class WalletData(
    val totalMoney: Double
)
