/*
 * Two required integer fields; the data class generates equals, hashCode and copy.
 */
package com.jalnero.fasttopost.model.bean

data class TabFullTimData(
    val interviewing: Int,
    val signed: Int
)
