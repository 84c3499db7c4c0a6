/*
 * Carries one non-null post id string; data-class equality compares only that id.
 */
package com.jalnero.fasttopost.model.bean

data class FullTimeDetailParams(
    val postId:String,
)
