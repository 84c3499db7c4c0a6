/*
 * Holds one page of results: paging counters and totals, plus the PartEnrollRecord list for that
 * page.
 */
package com.jalnero.fasttopost.model.bean

data class PartEnrollData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<PartEnrollRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
