/*
 * Pairs a result code and message with one page of post-list data.
 */
package com.jalnero.fasttopost.model.bean

data class QyPostListBean(
    val code: Int,
    val `data`: QyPostListData,
    val message: String
)
