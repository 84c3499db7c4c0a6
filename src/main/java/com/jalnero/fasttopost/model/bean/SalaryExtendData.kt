/*
 * Mutable string pair whose generated equals and hashCode follow the current field values.
 */
package com.jalnero.fasttopost.model.bean

data class SalaryExtendData(
    var type: String,
    var value: String
)
