package com.jalnero.fasttopost.money

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.api.ApiService
import com.jalnero.fasttopost.model.api.RetrofitClient
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.fasttopost.ui.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * What the area's tests share: the seed user 13800000001 signed in against a fresh server replacement, the
 * permissions allowed, and the ways into the screens a user takes (from the app's main screen); every screen
 * opened is closed after the test.
 */
abstract class MoneyScreens {
    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun signIn() {
        TestServer.reset()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        TestServer.login()
    }

    @After
    fun closeScreens() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        UserInfoStore.clearUserInfo()
        if (System.clearProperty("stub.seed") != null) TestServer.reset()
    }

    /** The last code the server sent to [mobile] for [type] (3: withdrawing). */
    protected fun smsCode(mobile: String, type: Int): String =
        TestServer.smsCode(mobile, type) ?: throw AssertionError("no code sent to $mobile")

    /** The signed-in user's account on the server, read through the app's own API. */
    protected fun <T> server(call: suspend ApiService.() -> T): T = runBlocking { RetrofitClient.apiService.call() }

    /** Shows the screen [cls] (with [intent]); it is closed after the test. */
    protected fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        pass()
        return controller.get()
    }

    /** The main screen with one of its bottom tabs shown. */
    protected fun mainOnTab(tab: Int): MainActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!.selectedItemId = tab
        pass()
        return main
    }

    /** Lets [millis] of app time pass (layout, posted work) and the server's answers come back. */
    protected fun pass(millis: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        TestServer.idle(300)
    }

    /** [check] once the app has had the time to get the server's answers (at most 10 s). */
    protected fun <T> eventually(check: () -> T): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                return check()
            } catch (e: AssertionError) {
                if (System.currentTimeMillis() > end) throw e
            }
            pass(50)
        }
    }

    /** Taps [view] and opens the screen the app started, checking it is a [cls]. */
    protected fun <T : Activity> tapOpens(view: View, cls: Class<T>): T {
        while (shadowOf(app).nextStartedActivity != null) continue
        view.performClick()
        return opened(cls)
    }

    /** Opens the screen the app asked for last, checking it is a [cls]. */
    protected fun <T : Activity> opened(cls: Class<T>): T = launch(cls, started(cls))

    /** The intent of the last [cls] screen the app started (the screens started before it are dropped). */
    protected fun started(cls: Class<*>): Intent = eventually {
        // the newest first
        val intents = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        intents.firstOrNull { it.component?.className == cls.name }
            ?: throw AssertionError("no ${cls.simpleName} started (${intents.map { it.component?.className ?: it.action }})")
    }

    /** The first fragment of type [T] under [host], nested ones included. */
    protected inline fun <reified T : Fragment> fragment(host: FragmentActivity): T =
        find(host.supportFragmentManager.fragments, T::class.java)
            ?: throw AssertionError("no ${T::class.java.simpleName} shown")

    fun <T : Fragment> find(list: List<Fragment>, cls: Class<T>): T? {
        for (f in list) {
            if (cls.isInstance(f)) return cls.cast(f)
            find(f.childFragmentManager.fragments, cls)?.let { return it }
        }
        return null
    }

    /** [list] laid out on a tall screen, so that all its rows are bound as scrolling would bind them. */
    protected fun rows(list: RecyclerView): RecyclerView {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 8000)
        return list
    }

    /** [list], laid out (so it asks for its next page), shows [n] rows, each once. */
    protected fun assertEachOnce(list: RecyclerView, n: Int) {
        com.jalnero.fasttopost.assertEachOnce((rows(list).adapter as BaseQuickAdapter<*, *>).data, n)
    }

    /** Row [i] of [list], laid out, once it has come. */
    protected fun row(list: RecyclerView, i: Int): View = eventually {
        rows(list).findViewHolderForAdapterPosition(i)?.itemView
            ?: throw AssertionError("no row $i of ${list.adapter?.itemCount}")
    }
}
