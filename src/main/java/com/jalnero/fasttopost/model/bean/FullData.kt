/*
 * Holds one page of Record results with mutable paging counters; filter and order fields are
 * untyped, so callers must cast them.
 */
package com.jalnero.fasttopost.model.bean

data class FullData(
    var current: Int,
    var filterList: Any,
    var isAutoDataScope: Boolean,
    var orderList: Any,
    var orders: List<Any>,
    var pages: Int,
    var records: List<Record>,
    var searchCount: Boolean,
    var size: Int,
    var total: Int
)
