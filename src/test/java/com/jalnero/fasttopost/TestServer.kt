package com.jalnero.fasttopost

import android.os.Looper
import com.google.gson.Gson
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.store.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * Starts the backend replacement (stubs/server) in this JVM once and points the app at it through the
 * app.server setting that RetrofitClient reads when it is first used.
 */
object TestServer {
    private val port: Int by lazy { StubServer.start(0) }

    val url: String by lazy {
        "http://localhost:$port".also {
            System.setProperty("app.server", it)
            System.setProperty("app.h5.base", it)
        }
    }

    fun start() = url

    /** Puts the server back to its seed state, on the same port. */
    fun reset() {
        start()
        StubServer.stop()
        StubServer.start(port)
    }

    /** Runs the main looper while the app's calls to the server come back, until [done] or the time is up. */
    fun idle(millis: Long = 400, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Logs in as a seed user (see stubs/server/README.md) the way the login screens store one: the user
     * with its token, then its profile from the server.
     */
    fun login(token: String = "seed-token-10001") {
        start()
        UserInfoStore.setUserInfo(Gson().fromJson("""{"token":"$token"}""", Data::class.java))
        UserInfoStore.setBaseInfo(runBlocking { RetrofitClient.apiService.getUserInfos()!!.apiData() })
    }
}
