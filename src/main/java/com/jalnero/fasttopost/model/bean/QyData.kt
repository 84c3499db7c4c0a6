/*
 * Holds QyDataRecord entries with current, pages, size and total counts; orders is untyped.
 */
package com.jalnero.fasttopost.model.bean

data class QyData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<QyDataRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
