/*
 * Holds one page of PostDataRecord entries with paging counters such as current, pages, size and
 * total; the filter, order and summary fields are typed Any.
 */
package com.jalnero.fasttopost.model.bean

data class PostData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<PostDataRecord>,
    val searchCount: Boolean,
    val size: Int,
    val summary: Any,
    val total: Int
)
