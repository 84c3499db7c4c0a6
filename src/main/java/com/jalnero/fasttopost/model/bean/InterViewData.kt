/*
 * Holds one page of interview records plus paging counters: current page, page size, total records
 * and page count.
 */
package com.jalnero.fasttopost.model.bean

data class InterViewData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<InterViewRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
