package com.jalnero.fasttopost

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.jalnero.fasttopost.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stub.server.StubServer
import kotlin.system.exitProcess

/**
 * Runs the app under Robolectric from its launcher (App, then the manifest's LAUNCHER activity), against the
 * server replacement (started on -Dport, default any free port, unless -Dapp.server names a running one), and prints the screen
 * that shows: the view tree with ids and texts, and any dialog on it. The user allows the permissions the
 * app asks for.
 *
 * Settings: -Dfollow=N follows the app N screens further (each screen it starts is opened and printed; the
 * app's clock runs up to 10 s per screen, e.g. the splash countdown); -Dtap=id1,id2 taps each of these views
 * (by id name, in a dialog or on the screen) once, when it shows, e.g. -Dtap=tvDialogConfirm,guide_skip.
 * Not a test (the name does not end in Test): run main(), see the README.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val taps = System.getProperty("tap", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()

    @Test
    fun run() {
        if (System.getProperty("app.server") == null) println("server replacement: " + TestServer.start())
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS or PackageManager.GET_PROVIDERS)
        shadowOf(app).grantPermissions(*(info.requestedPermissions ?: emptyArray()))
        // As on a device, the manifest's content providers exist before the first screen (Robolectric makes them on first use).
        @Suppress("UNCHECKED_CAST")
        info.providers?.forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }

        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo?.name
            ?: SplashActivity::class.java.name
        var activity = open(main.setClassName(app, launcher))
        repeat(Integer.getInteger("follow", 0)) {
            val next = nextScreen() ?: return println("\n(no further screen within 10 s)")
            if (next.component?.packageName != app.packageName) {
                println("\n(system screen: ${next.action} ${next.dataString ?: ""})")
                return@repeat
            }
            activity = open(next)
        }
        println("\nlast screen: ${activity.javaClass.simpleName}")
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        TestServer.idle(1500)
        println("\n=== ${cls.simpleName} ===")
        print(activity.window.decorView, 0)
        shownDialogs().forEach {
            println("--- dialog ---")
            print(it.window!!.decorView, 0)
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        return activity
    }

    /** Taps what is to be tapped, then runs the app's clock until it starts another screen. */
    private fun nextScreen(): Intent? {
        for (step in 0 until 20) {
            shadowOf(app).nextStartedActivity?.let { return it }
            tap()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            TestServer.idle(100)
        }
        return shadowOf(app).nextStartedActivity
    }

    private fun tap() {
        val roots = shownDialogs().map { it.window!!.decorView } +
            listOfNotNull(com.jalnero.fasttopost.common.core.ActivityHelper.currentActivity?.window?.decorView)
        for (name in taps.toList()) {
            val id = app.resources.getIdentifier(name, "id", app.packageName)
            val view = roots.firstNotNullOfOrNull { it.findViewById<View>(id) }
            if (id != 0 && view != null && view.isShown) {
                println("\n(tap $name)")
                view.performClick()
                taps.remove(name)
                TestServer.idle(300)
            }
        }
    }

    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun print(view: View, depth: Int) {
        val id = if (view.id != View.NO_ID) runCatching { " #" + app.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"" + it.toString().replace("\n", "\\n") + "\"" } ?: ""
        val state = when (view.visibility) { View.GONE -> " (gone)"; View.INVISIBLE -> " (invisible)"; else -> "" }
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text + state)
        if (view is ViewGroup && view.visibility != View.GONE) {
            for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Started here, before the app's classes read the setting (the H5 pages' host is read once).
            if (System.getProperty("app.server") == null) {
                val url = "http://localhost:" + StubServer.start(Integer.getInteger("port", 0))
                System.setProperty("app.server", url)
                System.setProperty("app.h5.base", url)
                println("server replacement: $url")
            }
            val result = JUnitCore.runClasses(RunApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
