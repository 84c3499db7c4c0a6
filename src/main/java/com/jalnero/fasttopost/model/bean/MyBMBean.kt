/*
 * Wraps one paged MyBMData payload with a status code and message.
 */
package com.jalnero.fasttopost.model.bean

data class MyBMBean(
    val code: Int,
    val data: MyBMData,
    val message: String
)
