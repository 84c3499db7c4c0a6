package com.jalnero.fasttopost.model.bean

import java.io.Serializable

/**
 * Second level of a DictData post-type entry.
 */
data class Child(
    val dictCode: String,
    val dictId: String,
    val dictName: String,
    val pid: String
) : Serializable
