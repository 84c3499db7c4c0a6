/*
 * Groups an integer code, a DictData list and a message; equality compares all three.
 */
package com.jalnero.fasttopost.model.bean

data class DictBean(
	val code: Int,
	val data: List<DictData>,
	val message: String
)
