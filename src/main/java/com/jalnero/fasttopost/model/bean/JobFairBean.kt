/*
 * Has the same code and message shape as JobFair, but carries JobFairData as its payload.
 */
package com.jalnero.fasttopost.model.bean

data class JobFairBean(
    val code: Int,
    val data: JobFairData,
    val message: String
)
