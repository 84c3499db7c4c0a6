/*
 * Immutable holder pairing an integer code and message with a list of ContractData entries.
 */
package com.jalnero.fasttopost.model.bean

data class ContractBean(
        val code: Int,
        val data: List<ContractData>,
        val message: String
)
