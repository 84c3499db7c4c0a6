/*
 * Paged result holding a list of MySignRecord items plus current, size, pages and total counters.
 */
package com.jalnero.fasttopost.model.bean

data class MySignData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<MySignRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
