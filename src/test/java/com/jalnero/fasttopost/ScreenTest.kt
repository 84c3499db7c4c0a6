package com.jalnero.fasttopost

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** [rows] are [n] rows, each once. */
fun assertEachOnce(rows: List<*>, n: Int) {
    assertEquals(n, rows.map { it.toString() }.distinct().size)
    assertEquals(n, rows.size)
}

/**
 * Refreshes [layout] as a finished pull does: its refresh listener is called (the pull's spinner is a view
 * animation, and view animations do not run under Robolectric).
 */
fun pullToRefresh(layout: SwipeRefreshLayout) {
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** What the screen tests share: the app, the user allowing permissions, the screens a test opens (closed after it). */
abstract class ScreenTest {
    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    private val controllers = mutableListOf<ActivityController<*>>()

    /** The user allows every permission the manifest asks for; [flags] ask the package manager for more. */
    protected fun allowPermissions(flags: Int = 0): PackageInfo {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS or flags)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        return info
    }

    /** The app's ActivityHelper outlives a test: leave no screen of this one in it. */
    protected fun closeScreens() = controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    protected fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = controller(cls, intent).get()

    /** Creates and shows the screen (closed after the test) and lets its first answers come back. */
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
    protected open fun started(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedActivity }.filter { it.component?.packageName == app.packageName }.toList()

    protected fun List<Intent>.of(cls: Class<*>): List<Intent> = filter { it.component?.className == cls.name }

    /** Restarts the server replacement on a copy of its seed changed by [edit] (put back after the test). */
    protected fun seed(edit: (JsonObject) -> Unit) = TestServer.seed(edit)
}
