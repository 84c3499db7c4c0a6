/*
 * Mutable type and value string pair, changeable after construction.
 */
package com.jalnero.fasttopost.model.bean

data class JobExtendData(
    var type: String,
    var value: String
)
