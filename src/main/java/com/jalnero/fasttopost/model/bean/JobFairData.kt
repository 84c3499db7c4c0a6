/*
 * Holds one page of JobFairDataRecord items with its counters: current, pages, size and total.
 * Several fields are typed Any, so their contents are not checked.
 */
package com.jalnero.fasttopost.model.bean

data class JobFairData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<JobFairDataRecord>,
    val searchCount: Boolean,
    val size: Int,
    val summary: Any,
    val total: Int
)
