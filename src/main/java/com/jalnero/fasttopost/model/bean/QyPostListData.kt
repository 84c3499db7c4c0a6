/*
 * Holds one page of post records with its current index, page count, size and total; filter, order
 * and summary fields are typed Any.
 */
package com.jalnero.fasttopost.model.bean

data class QyPostListData(
    val current: Int,
    val filterList: Any,
    val isAutoDataScope: Boolean,
    val orderList: Any,
    val orders: List<Any>,
    val pages: Int,
    val records: List<QyPostListDataRecord>,
    val searchCount: Boolean,
    val size: Int,
    val summary: Any,
    val total: Int
)
