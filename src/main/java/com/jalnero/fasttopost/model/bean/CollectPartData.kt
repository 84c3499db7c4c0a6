/*
 * Same paging fields as CollFullData, but its records list holds CollectPartRecord items instead.
 */
package com.jalnero.fasttopost.model.bean

data class CollectPartData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<CollectPartRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
