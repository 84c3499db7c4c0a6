/*
 * One education-level entry from EduBean's data list, with untyped child, value and parent id.
 */
package com.jalnero.fasttopost.model.bean

data class EduBeanData(
    val child: Any,
    val dictCode: String,
    val dictId: String,
    val dictName: String,
    val dictValue: Any,
    val pid: Any
)
