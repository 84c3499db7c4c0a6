package com.jalnero.fasttopost

import android.os.Looper
import com.google.gson.Gson
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.store.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/**
 * Starts the backend replacement (stubs/server) in this JVM once and points the app at it through the
 * app.server setting that RetrofitClient reads when it is first used.
 */
object TestServer {
    private val printed = ByteArrayOutputStream()

    private val port: Int by lazy {
        val console = System.out
        // The server prints the SMS codes it sends: keep a copy (since the last reset) and still show them.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) {
                synchronized(printed) { printed.write(b) }
                console.write(b)
            }
        }, true))
        StubServer.start(0)
    }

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
        synchronized(printed) { printed.reset() }
        StubServer.start(port)
    }

    /** The last code the server sent to [mobile] (for [type], or of any type) since the last reset, or null. */
    fun smsCode(mobile: String, type: Int? = null): String? =
        Regex("SMS code for $mobile \\(type ${type ?: "\\d+"}\\): (\\d{6})")
            .findAll(synchronized(printed) { printed.toString("UTF-8") }).lastOrNull()?.groupValues?.get(1)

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
     * with its token, its profile from the server, then the user with that profile.
     */
    fun login(token: String = "seed-token-10001") {
        start()
        UserInfoStore.setUserInfo(Gson().fromJson("""{"token":"$token"}""", Data::class.java))
        val profile = runBlocking { RetrofitClient.apiService.getUserInfos()!!.apiData() }
        UserInfoStore.setBaseInfo(profile)
        UserInfoStore.setUserInfo(Data(profile, 0, token, "", token))
    }
}
