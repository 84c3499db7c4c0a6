package com.jalnero.fasttopost

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.store.UserInfoStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.io.ByteArrayOutputStream
import java.io.File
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

    /** Restarts the server on a copy of its seed changed by [edit] (the stub.seed setting names the copy). */
    fun seed(edit: (JsonObject) -> Unit) {
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        edit(seed)
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        file.writeText(seed.toString())
        System.setProperty("stub.seed", file.path)
        reset()
    }

    /** Adds to [seed] [n] copies of the first record of [list], each with its own [idKey] ("<list><i>"). */
    fun copies(seed: JsonObject, list: String, idKey: String, n: Int) {
        val all = seed.getAsJsonArray(list)
        val first = all[0].asJsonObject
        repeat(n) { i -> all.add(first.deepCopy().apply { addProperty(idKey, "$list$i") }) }
    }

    /** Runs [block] while the server is away (the app's calls fail), then starts it again in its seed state. */
    fun away(block: () -> Unit) {
        StubServer.stop()
        try {
            block()
        } finally {
            reset()
        }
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
