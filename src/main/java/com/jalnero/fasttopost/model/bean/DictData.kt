/*
 * Serializable dictionary entry holding its code, id, name, untyped value, parent id and child
 * entries.
 */
package com.jalnero.fasttopost.model.bean

import java.io.Serializable

data class DictData(
    val child: List<Child>,
    val dictCode: String,
    val dictId: String,
    val dictName: String,
    val dictValue: Any,
    val pid: String
):Serializable
