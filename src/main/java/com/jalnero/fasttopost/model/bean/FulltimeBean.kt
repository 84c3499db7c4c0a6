/*
 * Wraps an integer code, a FullData payload and a message, all of them reassignable.
 */
package com.jalnero.fasttopost.model.bean

data class FulltimeBean(
    var code: Int,
    var data: FullData,
    var message: String
)
