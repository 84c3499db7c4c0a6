/*
 * Wraps a single userBankId string; data-class equality and copy depend only on that field.
 */
package com.jalnero.fasttopost.model.bean

data class DeleteBankParams(
	val userBankId: String
)
