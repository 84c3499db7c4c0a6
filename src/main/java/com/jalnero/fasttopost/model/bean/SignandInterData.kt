/*
 * Immutable record combining sign and interview fields with a nested ZpPostVO; isCollection and
 * postTagTextList are typed Any, so readers must cast them.
 */
package com.jalnero.fasttopost.model.bean

data class SignandInterData(
    val custSignId: String,
    val customerDesc: String,
    val customerName: String,
    val interviewAddress: String,
    val interviewDate: Long,
    val interviewStatus: Int,
    val isCollection: Any,
    val lat: String,
    val lng: String,
    val postId: String,
    val postTagTextList: Any,
    val remark: String,
    val signTime: Int,
    val status: Int,
    val zpPostVO: ZpPostVO
)
