package com.jalnero.fasttopost.shell

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.bean.Article
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.DetailActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** What the shell's tests share: the server replacement, the user allowing permissions, screens closed afterwards. */
abstract class ShellBase {
    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        TestServer.start()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS or PackageManager.GET_PROVIDERS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        // As on a device, the manifest's content providers exist before the first screen (Robolectric makes them on first use).
        @Suppress("UNCHECKED_CAST")
        info.providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
    }

    @After
    fun closeScreens() {
        // The app's ActivityHelper outlives a test: leave no screen of this one in it.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        System.clearProperty("stub.location")
        if (System.clearProperty("stub.seed") != null) TestServer.reset()
    }

    protected fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = controller(cls, intent).get()

    /** Creates and shows the screen; it is closed after the test. */
    protected fun <T : Activity> controller(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        TestServer.idle()
        return controller
    }

    /** Opens the screen [intent] starts, as the system would. */
    @Suppress("UNCHECKED_CAST")
    protected fun open(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** Lets [millis] of app time pass (timers, delayed work) and the server's answers come back. */
    protected fun pass(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        TestServer.idle(200)
    }

    /** Runs the app until [done] (the server's answers arrive), at most 3 s. */
    protected fun waitFor(done: () -> Boolean) = TestServer.idle(3000, done)

    /** The app's screens started since the last call (system screens such as settings pages left out). */
    protected fun started(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component?.packageName == app.packageName }.toList()

    protected fun List<Intent>.of(cls: Class<*>): List<Intent> = filter { it.component?.className == cls.name }

    protected val Intent.article: Article get() = getParcelableExtra(DetailActivity.PARAM_ARTICLE)!!

    /** The first start is over (agreement given, guide seen), as on every later launch. */
    protected fun laterLaunch() {
        UserInfoStore.setFirstAgree()
        UserInfoStore.isFirstStart()
    }

    /** Restarts the server replacement on a copy of its seed changed by [edit] (put back after the test). */
    protected fun seed(edit: (JsonObject) -> Unit) {
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        edit(seed)
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        file.writeText(seed.toString())
        System.setProperty("stub.seed", file.path)
        TestServer.reset()
    }
}
