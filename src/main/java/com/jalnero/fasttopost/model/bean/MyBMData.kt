/*
 * Holds one page of MyBMRecord rows with paging counters and untyped filter and order fields.
 */
package com.jalnero.fasttopost.model.bean

data class MyBMData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<MyBMRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
