/*
 * Adds a JSON Content-Type header to each OkHttp request, plus a token header when the stored user
 * info has a non-null token, then returns the response unchanged.
 */
package com.jalnero.fasttopost.model.api

import com.jalnero.fasttopost.model.store.UserInfoStore
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        return if (UserInfoStore.getUserInfo()?.token != null) {
            val response: Response = chain.proceed(
                request.newBuilder()
                    .header("token", UserInfoStore.getUserInfo()?.token + "")
                    .header("Content-Type", "application/json")
                    .build()
            )
            // peekBody copies up to 1,048,576 bytes of the body without consuming it, so callers
            // can still read the original response body.
            response.peekBody(1024 * 1024)
            response
        } else {
            val response2 = chain.proceed(
                request.newBuilder()
                    .header("Content-Type", "application/json")
                    .build()
            )
            response2.peekBody(1024 * 1024)
            response2
        }
    }
}
