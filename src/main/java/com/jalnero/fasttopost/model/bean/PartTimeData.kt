/*
 * Holds one page of PartTimeRecord entries with paging counters, while filterList, orderList and
 * orders are left untyped as Any.
 */
package com.jalnero.fasttopost.model.bean

data class PartTimeData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<PartTimeRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
