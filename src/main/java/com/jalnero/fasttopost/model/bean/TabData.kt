/*
 * Holds four required integers, tabA to tabD; none has a default value.
 */
package com.jalnero.fasttopost.model.bean

data class TabData(
    val tabA: Int,
    val tabB: Int,
    val tabC: Int,
    val tabD: Int,
)
