package com.jalnero.fasttopost.model.api

data class ApiResult<T>(
    val code: Int,
    val message: String,
    private val data: T
) {
    /**
     * 直接解析服务端返回的data
     * 当code不为0时，将服务端返回的错误信息封装成ApiException并抛出
     * 当code为0时，返回真实的数据
     */
    fun apiData(): T {
        // Only code 0 is success; any other code throws, even when data is present.
        if(code != 0) {
            throw ApiException(code, message)
        }
        return data
    }
}
