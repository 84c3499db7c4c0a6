/*
 * Describes one entry by id, link, order, name and an integer visible value.
 */
package com.jalnero.fasttopost.model.bean

data class HotWord(
    val id: Int,
    val link: String,
    val order: Int,
    val name: String,
    val visible: Int
)
