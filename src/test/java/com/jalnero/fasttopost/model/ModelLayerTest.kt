/*
 * Checks three model-layer pieces: ApiResult.apiData's split between success and ApiException, the
 * headers TokenInterceptor adds, and UserInfoStore's login state. Requests never leave the
 * process: a second interceptor records what TokenInterceptor passed on and answers with a canned
 * response.
 */
package com.jalnero.fasttopost.model

import com.jalnero.fasttopost.model.api.ApiException
import com.jalnero.fasttopost.model.api.ApiResult
import com.jalnero.fasttopost.model.api.TokenInterceptor
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelLayerTest {

    @Test
    fun apiDataReturnsDataOnCodeZeroAndThrowsTheServersCodeAndMessageOtherwise() {
        assertEquals("x", ApiResult(0, "ok", "x").apiData())
        try {
            ApiResult(3008, "未绑定手机号", "x").apiData()
            fail("a non-zero code must throw")
        } catch (e: ApiException) {
            assertEquals(3008, e.code)
            assertEquals("未绑定手机号", e.message)
        }
    }

    /** Sends one request through TokenInterceptor and returns the request that reached the network. */
    private fun sentRequest(): Request {
        var sent: Request? = null
        // Application interceptors run in the order added, so the capturing lambda sees the
        // request after TokenInterceptor changed it. Because the lambda builds the 200 response
        // with body {} itself, no connection to localhost is made.
        val client = OkHttpClient.Builder()
            .addInterceptor(TokenInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body("{}".toResponseBody()).build()
            }.build()
        // The response is closed to release its body.
        client.newCall(Request.Builder().url("http://localhost/x").build()).execute().close()
        return sent!!
    }

    /**
     * Gson fills only token and baseInfoVO.mobile; the other fields of Data stay at Gson's
     * defaults.
     */
    private fun user(token: String): Data =
        Gson().fromJson("""{"token":"$token","baseInfoVO":{"mobile":"13800000000"}}""", Data::class.java)

    @Test
    fun tokenInterceptorSendsTheStoredTokenOnlyWhenLoggedIn() {
        // The store is cleared first, so a user saved by another test cannot supply a token.
        UserInfoStore.clearUserInfo()
        assertNull(sentRequest().header("token"))
        UserInfoStore.setUserInfo(user("tok-1"))
        val request = sentRequest()
        assertEquals("tok-1", request.header("token"))
        // Content-Type is expected as well once a user is stored.
        assertEquals("application/json", request.header("Content-Type"))
    }

    @Test
    fun userInfoStoreKeepsTheUserUntilCleared() {
        UserInfoStore.setUserInfo(user("tok-2"))
        assertTrue(UserInfoStore.isLogin())
        assertEquals("tok-2", UserInfoStore.getUserInfo()!!.token)
        UserInfoStore.clearUserInfo()
        assertFalse(UserInfoStore.isLogin())
        assertNull(UserInfoStore.getUserInfo())
    }
}
