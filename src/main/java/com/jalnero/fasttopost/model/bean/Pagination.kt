/*
 * Generic holder pairing Int counters and a Boolean with a List<T>.
 */
package com.jalnero.fasttopost.model.bean

data class Pagination<T>(
    val offset: Int,
    val size: Int,
    val total: Int,
    val pageCount: Int,
    val curPage: Int,
    val over: Boolean,
    val datas: List<T>
)
