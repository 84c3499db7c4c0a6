/*
 * Carries only a flexTaskId string that names one task.
 */
package com.jalnero.fasttopost.model.bean

data class PartTimeDetailParams(
    val flexTaskId: String
)
