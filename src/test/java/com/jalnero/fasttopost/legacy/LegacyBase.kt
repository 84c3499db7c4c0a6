package com.jalnero.fasttopost.legacy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.jalnero.fasttopost.TestServer
import com.jalnero.fasttopost.model.store.UserInfoStore
import com.jalnero.library_base.account.UserInfo
import com.jalnero.library_base.account.manager.AccountManager
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** What the tests of the H5 generation share: a fresh server, the permissions allowed, screens closed afterwards. */
abstract class LegacyBase {
    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun freshState() {
        TestServer.reset()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
    }

    @After
    fun closeScreens() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        UserInfoStore.clearUserInfo()
    }

    protected fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        TestServer.idle()
        return controller.get()
    }

    /** The screens started since the last call. */
    protected fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    protected fun waitFor(millis: Long = 3000, done: () -> Boolean) = TestServer.idle(millis, done)

    /** Seed user 13800000001 is signed in, as after a login on these screens. */
    protected fun loginAs(): UserInfo {
        TestServer.login()
        return UserInfo(UserInfoStore.getBaseInfo()!!.clientUserId).also { AccountManager.saveUserInfo(it) }
    }

    protected fun View.webView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).webView() }.firstOrNull()
        else -> null
    }

    protected fun png(name: String): File = File(app.cacheDir, "$name.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
