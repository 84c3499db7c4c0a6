/*
 * Wraps a OneKeyBeanData payload with an integer code and a message string.
 */
package com.jalnero.fasttopost.model.bean

data class OneKeyBean(
    val code: Int,
    val data: OneKeyBeanData,
    val message: String
)
