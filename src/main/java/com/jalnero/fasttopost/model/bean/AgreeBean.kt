/*
 * Holds a numeric code, a message and a list of AgreeBeanData entries.
 */
package com.jalnero.fasttopost.model.bean

data class AgreeBean(
    val code: Int,
    val `data`: List<AgreeBeanData>,
    val message: String
)
