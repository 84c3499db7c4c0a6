/*
 * Holds one page of wallet records, along with the counters that describe the paging around it.
 */
package com.jalnero.fasttopost.model.bean

data class WalletListData(
    val current: Int,
    val pages: Int,
    val records: List<WalletListRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
