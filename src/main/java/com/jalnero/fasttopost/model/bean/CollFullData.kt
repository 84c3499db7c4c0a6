/*
 * Immutable holder pairing a list of CollFullRecord items with paging counters, an untyped orders
 * list and a searchCount flag.
 */
package com.jalnero.fasttopost.model.bean

data class CollFullData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<CollFullRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
