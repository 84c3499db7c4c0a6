/*
 * Holds one page of RedBillRecord rows with paging counters, while the filter and order fields
 * stay untyped as Any.
 */
package com.jalnero.fasttopost.model.bean

data class RedBillData(
        val current: Int,
        val filterList: Any,
        val isAutoDataScope: Boolean,
        val orderList: Any,
        val orders: List<Any>,
        val pages: Int,
        val records: List<RedBillRecord>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
)
