/*
 * Wraps one JobFairDetailData payload together with an integer code and a message string.
 */
package com.jalnero.fasttopost.model.bean

data class JobFairDetailBean(
    val code: Int,
    val `data`: JobFairDetailData,
    val message: String
)
