package com.jalnero.fasttopost.model.api

/**
 * Holds the server's code and message; message overrides Throwable's and is never null.
 */
class ApiException(code: Int, message: String) : RuntimeException() {
    var code: Int
    override var message: String

    init {
        this.code = code
        this.message = message
    }
}
