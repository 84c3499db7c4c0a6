/*
 * Holds one page of BannerRecord entries together with paging counters and untyped filter and
 * order values.
 */
package com.jalnero.fasttopost.model.bean

/**
 * filterList, orderList and orders carry Any, so callers need casts to read them.
 */
data class BannerData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<BannerRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
